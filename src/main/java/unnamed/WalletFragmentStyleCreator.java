/*
 * Serializes WalletFragmentStyle as an int at id 1, a Bundle at id 2 and an int at id 3.
 * parseFromParcel reads them back by id up to the object's end position, and the Creator methods
 * hand off to the typed ones.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wallet.fragment.WalletFragmentStyle;

public class WalletFragmentStyleCreator implements Parcelable.Creator {

    public static void writeToParcel(WalletFragmentStyle style, Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, style.a);
        // The Bundle comes from the field style.b and is read back with createBundle; a parcel
        // without id 2 gives a null Bundle.
        ParcelWriter.writeBundle(parcel, 2, style.b, false);
        ParcelWriter.writeInt(parcel, 3, style.c);
        ParcelWriter.finishObjectHeader(parcel, start);
    }

    public WalletFragmentStyle parseFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        Bundle attributes = null;
        int field3 = 0;

        // Ids may come in any order, and any id other than 1 to 3 is skipped without affecting the
        // result.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    attributes = ParcelReader.createBundle(parcel, header);
                    break;
                case 3:
                    field3 = ParcelReader.readInt(parcel, header);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
            }
        }

        // A read past end, for example a Bundle that leaves the position at 80 when end is 72,
        // throws instead of returning.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        } else {
            return new WalletFragmentStyle(versionCode, attributes, field3);
        }
    }

    public WalletFragmentStyle[] createArray(int size) {
        return new WalletFragmentStyle[size];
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
