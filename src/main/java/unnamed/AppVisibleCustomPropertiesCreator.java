/*
 * Serializes AppVisibleCustomProperties into a Parcel as a header-framed object with numbered
 * fields and rebuilds it on the way back, serving as its Parcelable.Creator. Field 1 is an int and
 * field 2 a typed list of CustomProperty; the writer and reader must agree on these ids.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.metadata.internal.AppVisibleCustomProperties;
import com.google.android.gms.drive.metadata.internal.CustomProperty;

import java.util.ArrayList;

public class AppVisibleCustomPropertiesCreator implements Parcelable.Creator {
    public static void writePropertiesToParcel(AppVisibleCustomProperties properties, Parcel parcel, int flags) {
        // The position returned by beginObjectHeader must be handed to finishObjectHeader after
        // all fields are written, closing the object's frame.
        int headerPosition = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, properties.b);
        ParcelWriter.writeTypedList(parcel, 2, properties.c, false);
        ParcelWriter.finishObjectHeader(parcel, headerPosition);
    }

    public AppVisibleCustomProperties readProperties(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        ArrayList<CustomProperty> propertyList = null;
        // Fields may come in any order; unknown ids are skipped, and an absent field leaves its
        // default of 0 or null.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    propertyList = ParcelReader.createTypedList(parcel, header, CustomProperty.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // The loop stops at or past end, so a mismatch here means a field consumed more bytes than
        // the frame allows, and the parse is rejected.
        if (parcel.dataPosition() != end)
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        return new AppVisibleCustomProperties(versionCode, propertyList);
    }

    public AppVisibleCustomProperties[] newPropertiesArray(int size) {
        return new AppVisibleCustomProperties[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readProperties(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newPropertiesArray(size);
    }
}
