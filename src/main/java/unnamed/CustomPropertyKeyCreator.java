/*
 * Parcel codec and Parcelable.Creator for CustomPropertyKey, with an int at id 1, a String at id 2
 * and another int at id 3.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.metadata.CustomPropertyKey;

public class CustomPropertyKeyCreator implements Parcelable.Creator {
    public static void writeKeyToParcel(CustomPropertyKey key, Parcel parcel, int flags) {
        int headerPosition = ParcelWriter.beginObjectHeader(parcel);
        // Ids 1 to 3 here are the ones readKey dispatches on; changing one side without the other
        // would put values into the wrong fields.
        ParcelWriter.writeInt(parcel, 1, key.a);
        ParcelWriter.writeString(parcel, 2, key.b, false);
        ParcelWriter.writeInt(parcel, 3, key.c);
        ParcelWriter.finishObjectHeader(parcel, headerPosition);
    }

    public CustomPropertyKey readKey(Parcel parcel) {
        String name = null;
        // validateObjectHeader gives the offset where this object's fields end, and the loop reads
        // up to that point.
        int end = ParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        int intValue = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    name = ParcelReader.createString(parcel, header);
                    break;
                case 3:
                    intValue = ParcelReader.readInt(parcel, header);
                    break;
                // Unknown ids are skipped by their length, so a parcel with extra fields still
                // reads.
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        if (parcel.dataPosition() != end)
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        // Absent fields keep their defaults: 0 for both ints and null for the name.
        return new CustomPropertyKey(versionCode, name, intValue);
    }

    public CustomPropertyKey[] newKeyArray(int size) {
        return new CustomPropertyKey[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readKey(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newKeyArray(size);
    }
}
