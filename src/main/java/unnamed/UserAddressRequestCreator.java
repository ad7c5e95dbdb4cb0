/*
 * Writes and reads a UserAddressRequest as two tagged fields. Field 1 is the int from b(), and
 * field 2 is the typed list a of CountrySpecification. The reader skips unknown IDs, builds the
 * list through CountrySpecification.CREATOR, and checks that it stops exactly at the object's end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.identity.intents.UserAddressRequest;
import com.google.android.gms.identity.intents.model.CountrySpecification;

import java.util.ArrayList;

public class UserAddressRequestCreator implements Parcelable.Creator {
    public UserAddressRequestCreator() {}

    public static void writeUserAddressRequest(UserAddressRequest userAddressRequest, Parcel parcel, int i) {
        int header = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, userAddressRequest.b());
        ParcelWriter.writeTypedList(parcel, 2, userAddressRequest.a, false);
        ParcelWriter.finishObjectHeader(parcel, header);
    }

    public UserAddressRequest readUserAddressRequest(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        int version = 0;
        // This stays null when field 2 is absent, so the request is built with no list.
        ArrayList<CountrySpecification> countrySpecifications = null;
        while (parcel.dataPosition() < end) {
            int fieldHeader = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(fieldHeader)) {
                default: {
                    ParcelReader.skipUnknownField(parcel, fieldHeader);
                    continue;
                }
                case 1: {
                    version = ParcelReader.readInt(parcel, fieldHeader);
                    continue;
                }
                // Case 2 has no body. It leaves the switch and reaches the list read below, while
                // the other cases continue the loop first.
                case 2:
            }
            countrySpecifications = ParcelReader.readTypedList(parcel, fieldHeader, CountrySpecification.CREATOR);
        }
        // Reading past the declared size throws instead of returning a request.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        return new UserAddressRequest(version, countrySpecifications);
    }

    public UserAddressRequest[] newUserAddressRequestArray(int size) {
        return new UserAddressRequest[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.readUserAddressRequest(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newUserAddressRequestArray(size);
    }
}
