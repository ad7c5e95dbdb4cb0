/*
 * Writes and reads a CountrySpecification as a tagged-field object. Field 1 is the int from a()
 * and field 2 is the string field a. Reading loops until the object's end position, matches on
 * field ID, and skips IDs it does not know. A field that is missing keeps its default, 0 or null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.identity.intents.model.CountrySpecification;

public class CountrySpecificationCreator implements Parcelable.Creator {
    public CountrySpecificationCreator() {}

    public static void writeCountrySpecification(CountrySpecification countrySpecification, Parcel parcel, int i) {
        int header = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, countrySpecification.a());
        ParcelWriter.writeString(parcel, 2, countrySpecification.a, false);
        ParcelWriter.finishObjectHeader(parcel, header);
    }

    public CountrySpecification readCountrySpecification(Parcel parcel) {
        String country = null;
        int end = ParcelReader.readObjectHeader(parcel);
        int version = 0;
        while (parcel.dataPosition() < end) {
            int fieldHeader = ParcelReader.readFieldHeader(parcel);
            // Cases 1 and default end with continue. Case 2 falls out of the switch into the
            // string read below, so only ID 2 reaches that line.
            switch (ParcelReader.getFieldId(fieldHeader)) {
                default: {
                    ParcelReader.skipUnknownField(parcel, fieldHeader);
                    continue;
                }
                case 1: {
                    version = ParcelReader.readInt(parcel, fieldHeader);
                    continue;
                }
                case 2:
            }
            country = ParcelReader.readString(parcel, fieldHeader);
        }
        // After the loop the position must land exactly on end. A field that runs past the
        // declared size throws here instead of returning a partial object.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        return new CountrySpecification(version, country);
    }

    public CountrySpecification[] newCountrySpecificationArray(int size) {
        return new CountrySpecification[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.readCountrySpecification(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newCountrySpecificationArray(size);
    }
}
