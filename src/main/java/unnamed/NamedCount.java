/*
 * Parcelable name, code and count, where the constructor and writeToNativeParcel handle the same
 * three fields in the same order: name, code, count.
 */
package unnamed;

public class NamedCount implements NativeParcelable {
    public static final NativeCreator<NamedCount> CREATOR = new NativeCreator<NamedCount>() {
        @Override
        public NamedCount createFromNativeParcel(NativeParcel source) {
            return new NamedCount(source);
        }
    };
    private final String code;
    private final int count;
    private final String name;

    /**
     * The read order differs from the field declaration order but matches writeToNativeParcel, and
     * for positional parcel reads only that match matters.
     */
    public NamedCount(NativeParcel source) {
        this.name = source.readString();
        this.code = source.readString();
        this.count = source.readInt();
    }

    @Override
    public void writeToNativeParcel(NativeParcel dest) {
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeInt(this.count);
    }

    public String getName() {
        return this.name;
    }

    public String getCode() {
        return this.code;
    }

    public int getCount() {
        return this.count;
    }
}
