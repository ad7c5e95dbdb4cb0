/*
 * Keyed field with typed text and an int of flags; writeTo puts key, type and flags into a parcel
 * in that order.
 */
package unnamed;

public class TypedField {

    public static final int KIND_DEFAULT = 0;
    public static final int KIND_EXTRA = 1;

    public String key;
    public TypedText type;
    public int flags;

    public TypedField(String key, TypedText type, int flags) {
        this.key = key;
        this.type = type;
        this.flags = flags;
    }

    public void writeTo(NativeParcel parcel) {
        parcel.writeString(key);
        parcel.writeTypedText(type);
        parcel.writeInt(flags);
    }
}
