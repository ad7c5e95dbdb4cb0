/*
 * Converts FullWalletRequest to and from a Parcel as a record of numbered fields. writeToParcel
 * writes ids 1 to 4 between beginObjectHeader and finishObjectHeader, passing along the start
 * position that beginObjectHeader returned. parseFromParcel reads fields by id until the end
 * position from validateObjectHeader, so both methods must use the same numbering. The Creator
 * methods hand off to the typed ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wallet.Cart;
import com.google.android.gms.wallet.FullWalletRequest;

public class FullWalletRequestCreator implements Parcelable.Creator {

    public static void writeToParcel(FullWalletRequest request, Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel);
        // Id 1 takes request.b(), and the reader passes it as the constructor's first int
        // argument.
        ParcelWriter.writeInt(parcel, 1, request.b());
        ParcelWriter.writeString(parcel, 2, request.a, false);
        ParcelWriter.writeString(parcel, 3, request.b, false);
        ParcelWriter.writeParcelable(parcel, 4, request.c, flags, false);
        ParcelWriter.finishObjectHeader(parcel, start);
    }

    public FullWalletRequest parseFromParcel(Parcel parcel) {
        Cart cart = null;
        int end = ParcelReader.validateObjectHeader(parcel);
        int id = 0;
        String googleTxId = null;
        String merchantTxId = null;

        // Fields missing from the parcel keep their defaults, so a parcel that holds only id 1
        // yields null strings and a null cart; an id above 4 is skipped instead of failing.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    id = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    googleTxId = ParcelReader.createString(parcel, header);
                    break;
                case 3:
                    merchantTxId = ParcelReader.createString(parcel, header);
                    break;
                case 4:
                    cart = ParcelReader.createParcelable(parcel, header, Cart.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
            }
        }

        // The loop stops once the position reaches or passes end, so a read that overshoots is
        // caught here: for example, end 40 with a position of 44 throws.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        } else {
            return new FullWalletRequest(id, googleTxId, merchantTxId, cart);
        }
    }

    public FullWalletRequest[] createArray(int size) {
        return new FullWalletRequest[size];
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
