package unnamed;

/**
 * An object that writes its fields into a {@link NativeParcel}, in the order its
 * {@link NativeCreator} reads them back.
 */
public interface NativeParcelable {

    /**
     * The write order is the format. Changing it means changing the matching creator too.
     */
    void writeToNativeParcel(NativeParcel parcel);
}
