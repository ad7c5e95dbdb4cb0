/*
 * Writes and reads a UserAddress as 16 tagged fields. Field 1 is the int from a(), field 14 is a
 * boolean, and the rest are strings. The object's fields a through o map in order to IDs 2 to 16,
 * with m going to ID 14. The reader collects each field by ID, skips unknown IDs, checks the end
 * position, and passes the values to the constructor in ID order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.identity.intents.model.UserAddress;

public class UserAddressCreator implements Parcelable.Creator {
    public UserAddressCreator() {}

    public static void writeUserAddress(UserAddress userAddress, Parcel parcel, int i) {
        int header = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, userAddress.a());
        ParcelWriter.writeString(parcel, 2, userAddress.a, false);
        ParcelWriter.writeString(parcel, 3, userAddress.b, false);
        ParcelWriter.writeString(parcel, 4, userAddress.c, false);
        ParcelWriter.writeString(parcel, 5, userAddress.d, false);
        ParcelWriter.writeString(parcel, 6, userAddress.e, false);
        ParcelWriter.writeString(parcel, 7, userAddress.f, false);
        ParcelWriter.writeString(parcel, 8, userAddress.g, false);
        ParcelWriter.writeString(parcel, 9, userAddress.h, false);
        ParcelWriter.writeString(parcel, 10, userAddress.i, false);
        ParcelWriter.writeString(parcel, 11, userAddress.j, false);
        ParcelWriter.writeString(parcel, 12, userAddress.k, false);
        ParcelWriter.writeString(parcel, 13, userAddress.l, false);
        // The only non-string value, and the reader reads it back with readBoolean.
        ParcelWriter.writeBoolean(parcel, 14, userAddress.m);
        ParcelWriter.writeString(parcel, 15, userAddress.n, false);
        ParcelWriter.writeString(parcel, 16, userAddress.o, false);
        ParcelWriter.finishObjectHeader(parcel, header);
    }

    /**
     * Any ID that is absent keeps its default. For example, a parcel holding only fields 1 and 2
     * yields null for strings 3 to 13, 15 and 16, and false for field 14.
     */
    public UserAddress readUserAddress(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        int version = 0;
        String field2 = null;
        String field3 = null;
        String field4 = null;
        String field5 = null;
        String field6 = null;
        String field7 = null;
        String field8 = null;
        String field9 = null;
        String field10 = null;
        String field11 = null;
        String field12 = null;
        String field13 = null;
        boolean field14 = false;
        String field15 = null;
        String field16 = null;
        // Each pass reads one field header and then exactly that field's payload, until the
        // position reaches end.
        while (parcel.dataPosition() < end) {
            int fieldHeader = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(fieldHeader)) {
                // Unknown IDs are skipped, so a parcel with more fields than 1 to 16 still parses.
                default: {
                    ParcelReader.skipUnknownField(parcel, fieldHeader);
                    continue;
                }
                case 1: {
                    version = ParcelReader.readInt(parcel, fieldHeader);
                    continue;
                }
                case 2: {
                    field2 = ParcelReader.readString(parcel, fieldHeader);
                    continue;
                }
                case 3: {
                    field3 = ParcelReader.readString(parcel, fieldHeader);
                    continue;
                }
                case 4: {
                    field4 = ParcelReader.readString(parcel, fieldHeader);
                    continue;
                }
                case 5: {
                    field5 = ParcelReader.readString(parcel, fieldHeader);
                    continue;
                }
                case 6: {
                    field6 = ParcelReader.readString(parcel, fieldHeader);
                    continue;
                }
                case 7: {
                    field7 = ParcelReader.readString(parcel, fieldHeader);
                    continue;
                }
                case 8: {
                    field8 = ParcelReader.readString(parcel, fieldHeader);
                    continue;
                }
                case 9: {
                    field9 = ParcelReader.readString(parcel, fieldHeader);
                    continue;
                }
                case 10: {
                    field10 = ParcelReader.readString(parcel, fieldHeader);
                    continue;
                }
                case 11: {
                    field11 = ParcelReader.readString(parcel, fieldHeader);
                    continue;
                }
                case 12: {
                    field12 = ParcelReader.readString(parcel, fieldHeader);
                    continue;
                }
                case 13: {
                    field13 = ParcelReader.readString(parcel, fieldHeader);
                    continue;
                }
                case 14: {
                    field14 = ParcelReader.readBoolean(parcel, fieldHeader);
                    continue;
                }
                case 15: {
                    field15 = ParcelReader.readString(parcel, fieldHeader);
                    continue;
                }
                // Case 16 has no body. It leaves the switch and reaches the string read below,
                // while every other case continues the loop before that point.
                case 16:
            }
            field16 = ParcelReader.readString(parcel, fieldHeader);
        }
        // The position must equal end exactly. Reading past it throws instead of building the
        // object.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        // The argument order must match the field ID order, because every parameter other than the
        // version is a String except field14.
        return new UserAddress(version, field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12, field13, field14, field15, field16);
    }

    public UserAddress[] newUserAddressArray(int size) {
        return new UserAddress[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.readUserAddress(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newUserAddressArray(size);
    }
}
