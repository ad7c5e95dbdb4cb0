/*
 * Serializes WalletFragmentOptions as five numbered fields: four ints and a nested
 * WalletFragmentStyle. parseFromParcel rebuilds the object from whichever ids are present, up to
 * the object's end position.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wallet.fragment.WalletFragmentOptions;
import com.google.android.gms.wallet.fragment.WalletFragmentStyle;

public class WalletFragmentOptionsCreator implements Parcelable.Creator {

    public static void writeToParcel(WalletFragmentOptions options, Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, options.a);
        ParcelWriter.writeInt(parcel, 2, options.b());
        ParcelWriter.writeInt(parcel, 3, options.c());
        // The style at id 4 is written with the caller's flags and read back with
        // WalletFragmentStyle.CREATOR.
        ParcelWriter.writeParcelable(parcel, 4, options.d(), flags, false);
        ParcelWriter.writeInt(parcel, 5, options.e());
        ParcelWriter.finishObjectHeader(parcel, start);
    }

    public WalletFragmentOptions parseFromParcel(Parcel parcel) {
        // Missing fields keep these starting values: ids 2 and 5 default to 1, id 3 to 0 and the
        // style to null. For example, a parcel holding only ids 1 and 4 yields options built from
        // the version, 1, 0, the style and 1.
        int field5 = 1;
        int end = ParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        int field3 = 0;
        WalletFragmentStyle style = null;
        int field2 = 1;

        // Fields may arrive in any order; an id outside 1 to 5 is skipped.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    field2 = ParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    field3 = ParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    style = ParcelReader.createParcelable(parcel, header, WalletFragmentStyle.CREATOR);
                    break;
                case 5:
                    field5 = ParcelReader.readInt(parcel, header);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
            }
        }

        // An overshoot, such as a position of 64 when end is 60, throws ParcelReadException.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        } else {
            // The constructor arguments follow ids 1 to 5 in order.
            return new WalletFragmentOptions(versionCode, field2, field3, style, field5);
        }
    }

    public WalletFragmentOptions[] createArray(int size) {
        return new WalletFragmentOptions[size];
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
