/*
 * Parcel codec and Parcelable.Creator for MetadataBundle: an int at id 1 and an Android Bundle at
 * id 2, framed by an object header.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.metadata.internal.MetadataBundle;

public class MetadataBundleCreator implements Parcelable.Creator {
    public static void writeBundleToParcel(MetadataBundle metadataBundle, Parcel parcel, int flags) {
        int headerPosition = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, metadataBundle.a);
        // The Bundle goes under id 2, which readMetadataBundle decodes with createBundle.
        ParcelWriter.writeBundle(parcel, 2, metadataBundle.b, false);
        ParcelWriter.finishObjectHeader(parcel, headerPosition);
    }

    public MetadataBundle readMetadataBundle(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        Bundle bundle = null;
        // Reads field headers until the frame's end; each id picks the variable it fills.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    bundle = ParcelReader.createBundle(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped, so extra fields don't stop the read.
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // A position past end means the last field ran beyond the frame, so a ParcelReadException
        // is thrown.
        if (parcel.dataPosition() != end)
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        // Absent fields leave 0 and a null Bundle.
        return new MetadataBundle(versionCode, bundle);
    }

    public MetadataBundle[] newMetadataBundleArray(int size) {
        return new MetadataBundle[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readMetadataBundle(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newMetadataBundleArray(size);
    }
}
