/*
 * Serializes WalletFragmentInitParams as five numbered fields: an int version, an account name
 * string, a MaskedWalletRequest, an int request code and a MaskedWallet. parseFromParcel reads
 * them back by id until the object's end position, with each nested object going through its own
 * CREATOR.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wallet.MaskedWallet;
import com.google.android.gms.wallet.MaskedWalletRequest;
import com.google.android.gms.wallet.fragment.WalletFragmentInitParams;

public class WalletFragmentInitParamsCreator implements Parcelable.Creator {

    public static void writeToParcel(WalletFragmentInitParams params, Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, params.a);
        ParcelWriter.writeString(parcel, 2, params.b(), false);
        // Ids 3 and 5 nest the objects from params.c() and params.e() and pass the caller's flags
        // down to them.
        ParcelWriter.writeParcelable(parcel, 3, params.c(), flags, false);
        ParcelWriter.writeInt(parcel, 4, params.d());
        ParcelWriter.writeParcelable(parcel, 5, params.e(), flags, false);
        ParcelWriter.finishObjectHeader(parcel, start);
    }

    public WalletFragmentInitParams parseFromParcel(Parcel parcel) {
        MaskedWallet maskedWallet = null;
        int end = ParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        // requestCode starts at -1 rather than 0, so a parcel without id 4 produces params whose
        // request code is -1.
        int requestCode = -1;
        MaskedWalletRequest request = null;
        String accountName = null;

        // Fields are taken in any order, a repeated id overwrites the earlier value, and an id
        // outside 1 to 5 is skipped.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    accountName = ParcelReader.createString(parcel, header);
                    break;
                case 3:
                    request = ParcelReader.createParcelable(parcel, header, MaskedWalletRequest.CREATOR);
                    break;
                case 4:
                    requestCode = ParcelReader.readInt(parcel, header);
                    break;
                case 5:
                    maskedWallet = ParcelReader.createParcelable(parcel, header, MaskedWallet.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
            }
        }

        // An overshoot, such as a position of 96 when end is 88, throws instead of returning.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        } else {
            // The constructor arguments follow ids 1 to 5 in order.
            return new WalletFragmentInitParams(versionCode, accountName, request, requestCode, maskedWallet);
        }
    }

    public WalletFragmentInitParams[] createArray(int size) {
        return new WalletFragmentInitParams[size];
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
