/*
 * Parcel codec and Parcelable.Creator for GetDriveIdFromUniqueIdentifierRequest, holding an int at
 * id 1, a String at id 2 and a boolean at id 3. The writer frames the fields with an object
 * header, and the reader walks the headers up to that frame's end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.internal.GetDriveIdFromUniqueIdentifierRequest;

public class GetDriveIdFromUniqueIdentifierRequestCreator implements Parcelable.Creator {
    public static void writeRequestToParcel(GetDriveIdFromUniqueIdentifierRequest request, Parcel parcel, int flags) {
        int headerPosition = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, request.a);
        ParcelWriter.writeString(parcel, 2, request.b, false);
        // The boolean at id 3 is read back with readBoolean in readRequest, so the type at each id
        // must stay the same on both sides.
        ParcelWriter.writeBoolean(parcel, 3, request.c);
        ParcelWriter.finishObjectHeader(parcel, headerPosition);
    }

    public GetDriveIdFromUniqueIdentifierRequest readRequest(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        String uniqueIdentifier = null;
        boolean booleanValue = false;
        // Headers may arrive in any order; each header's id decides which local variable its value
        // fills.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    uniqueIdentifier = ParcelReader.createString(parcel, header);
                    break;
                case 3:
                    booleanValue = ParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    // Ids other than 1 to 3 are skipped, so a parcel carrying more fields than
                    // these still reads.
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Overrunning end throws ParcelReadException instead of returning a request built from
        // misread data.
        if (parcel.dataPosition() != end)
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        // Missing fields default to 0, null and false.
        return new GetDriveIdFromUniqueIdentifierRequest(versionCode, uniqueIdentifier, booleanValue);
    }

    public GetDriveIdFromUniqueIdentifierRequest[] newRequestArray(int size) {
        return new GetDriveIdFromUniqueIdentifierRequest[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readRequest(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newRequestArray(size);
    }
}
