/*
 * Serializes LineItem as seven numbered fields, with ints at ids 1 and 6 and strings at the other
 * ids. It rebuilds the object by reading those ids until the object's end position. writeToParcel
 * and parseFromParcel share this numbering, and the constructor takes the values in id order 1 to
 * 7. The Creator methods hand off to the typed ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wallet.LineItem;

public class LineItemCreator implements Parcelable.Creator {

    public static void writeToParcel(LineItem item, Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel);
        // Id 1 comes from the method item.b() while id 3 comes from the field item.b, so the
        // method and the field with the same name feed different ids.
        ParcelWriter.writeInt(parcel, 1, item.b());
        ParcelWriter.writeString(parcel, 2, item.a, false);
        ParcelWriter.writeString(parcel, 3, item.b, false);
        ParcelWriter.writeString(parcel, 4, item.c, false);
        ParcelWriter.writeString(parcel, 5, item.d, false);
        // Id 6 is item.e written as an int; on reading it goes into field6, which stays 0 when the
        // id is missing.
        ParcelWriter.writeInt(parcel, 6, item.e);
        ParcelWriter.writeString(parcel, 7, item.f, false);
        ParcelWriter.finishObjectHeader(parcel, start);
    }

    public LineItem parseFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        String field2 = null;
        String field3 = null;
        String field4 = null;
        String field5 = null;
        int field6 = 0;
        String field7 = null;

        // Each header carries its own id, so fields are accepted in any order; a repeated id
        // overwrites the earlier value, and an id outside 1 to 7 is skipped.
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
                case 4:
                    field4 = ParcelReader.createString(parcel, header);
                    break;
                case 5:
                    field5 = ParcelReader.createString(parcel, header);
                    break;
                case 6:
                    field6 = ParcelReader.readInt(parcel, header);
                    break;
                case 7:
                    field7 = ParcelReader.createString(parcel, header);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Overshooting end throws ParcelReadException, for example when a string read leaves the
        // position at 120 and end is 112.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        } else {
            return new LineItem(versionCode, field2, field3, field4, field5, field6, field7);
        }
    }

    public LineItem[] createArray(int size) {
        return new LineItem[size];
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
