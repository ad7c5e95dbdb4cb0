/*
 * Parcel codec and Parcelable.Creator for CustomProperty: an int at id 1, a CustomPropertyKey
 * written as a nested Parcelable at id 2, and a String at id 3. The reader loops over field
 * headers until the frame's end, so the order of the writes is not required on read.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.metadata.CustomPropertyKey;
import com.google.android.gms.drive.metadata.internal.CustomProperty;

public class CustomPropertyCreator implements Parcelable.Creator {
    public static void writePropertyToParcel(CustomProperty property, Parcel parcel, int flags) {
        int headerPosition = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, property.a);
        // flags is passed on to the nested key, so it is written with the same Parcelable flags as
        // the outer object.
        ParcelWriter.writeParcelable(parcel, 2, property.b, flags, false);
        ParcelWriter.writeString(parcel, 3, property.c, false);
        ParcelWriter.finishObjectHeader(parcel, headerPosition);
    }

    public CustomProperty readProperty(Parcel parcel) {
        String value = null;
        int end = ParcelReader.validateObjectHeader(parcel);
        CustomPropertyKey customPropertyKey = null;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                // The default case comes first but applies only to ids other than 1 to 3; those
                // are skipped so unknown fields don't break the read.
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
                case 1:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    customPropertyKey = (CustomPropertyKey)ParcelReader.createParcelable(parcel, header, CustomPropertyKey.CREATOR);
                    break;
                case 3:
                    value = ParcelReader.createString(parcel, header);
                    break;
            }
        }
        // A position beyond end means the frame was overrun, which throws ParcelReadException.
        if (parcel.dataPosition() != end)
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        // Missing fields stay at their defaults, so a parcel without id 2 gives a null key.
        return new CustomProperty(versionCode, customPropertyKey, value);
    }

    public CustomProperty[] newPropertyArray(int size) {
        return new CustomProperty[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readProperty(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newPropertyArray(size);
    }
}
