package unnamed;

/**
 * Builds an object from the fields that come next in a {@link NativeParcel}, reading them in the
 * order the object's writer put them.
 */
public interface NativeCreator<T> {

    /**
     * Must read exactly the fields the writer wrote, or every later read in the parcel shifts.
     */
    T createFromNativeParcel(NativeParcel parcel);
}
