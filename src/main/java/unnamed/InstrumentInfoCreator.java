/*
 * Serializes InstrumentInfo as three numbered fields: an int from info.a() and the strings from
 * info.b() and info.c(). parseFromParcel rebuilds the object by reading fields by id until the
 * object's end position, so both methods must keep the same ids.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wallet.InstrumentInfo;

public class InstrumentInfoCreator implements Parcelable.Creator {

    public static void writeToParcel(InstrumentInfo info, Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, info.a());
        ParcelWriter.writeString(parcel, 2, info.b(), false);
        ParcelWriter.writeString(parcel, 3, info.c(), false);
        ParcelWriter.finishObjectHeader(parcel, start);
    }

    public InstrumentInfo parseFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        String field2 = null;
        String field3 = null;

        // Ids 2 and 3 may arrive in either order or not at all, and a missing one leaves that
        // string null; any id other than 1 to 3 is skipped.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    field2 = ParcelReader.createString(parcel, header);
                    break;
                case 3:
                    field3 = ParcelReader.createString(parcel, header);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Stopping exactly at end is required: a read that ends at 52 when end is 48 throws
        // ParcelReadException instead of returning an object.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        } else {
            return new InstrumentInfo(versionCode, field2, field3);
        }
    }

    public InstrumentInfo[] createArray(int size) {
        return new InstrumentInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.parseFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.createArray(size);
    }
}
