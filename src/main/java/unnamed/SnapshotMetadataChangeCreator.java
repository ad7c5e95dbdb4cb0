/*
 * Converts SnapshotMetadataChange to and from a Parcel as a bounded block of id-tagged fields: a
 * string under 1, a boxed Long under 2, a Uri under 4, a com.google.android.gms.common.data.a
 * under 5, and the version under 1000. The reader dispatches on each id until the end given by
 * validateObjectHeader. It then passes the collected values to the constructor.
 */
package unnamed;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.snapshot.SnapshotMetadataChange;

public class SnapshotMetadataChangeCreator implements Parcelable.Creator {
    public static final int CREATOR_VERSION = 0;

    public static void writeToParcel(SnapshotMetadataChange snapshotMetadataChangeArg, Parcel dest, int flags) {
        int start = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeString(dest, 1, snapshotMetadataChangeArg.b(), false);
        ParcelWriter.writeInt(dest, 1000, snapshotMetadataChangeArg.a());
        // The Long goes through writeLongObject and is read back with readLongObject, so the
        // reader holds a Long rather than a primitive.
        ParcelWriter.writeLongObject(dest, 2, snapshotMetadataChangeArg.c(), false);
        ParcelWriter.writeParcelable(dest, 4, snapshotMetadataChangeArg.f(), flags, false);
        ParcelWriter.writeParcelable(dest, 5, snapshotMetadataChangeArg.d(), flags, false);
        ParcelWriter.finishObjectHeader(dest, start);
    }

    /**
     * The constructor takes version, description, progress, cover image object, then Uri, which is
     * not the id order 1, 2, 5, 4.
     */
    public SnapshotMetadataChange readSnapshotMetadataChange(Parcel parcel) {
        Uri uri = null;
        int end = ParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        com.google.android.gms.common.data.a coverImage = null;
        // progressValue starts as null, not 0, so a parcel without id 2 yields a null progress
        // value.
        Long progressValue = null;
        String description = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    description = ParcelReader.createString(parcel, header);
                    break;
                case 2:
                    progressValue = ParcelReader.readLongObject(parcel, header);
                    break;
                case 4:
                    uri = ParcelReader.createParcelable(parcel, header, Uri.CREATOR);
                    break;
                case 5:
                    coverImage = ParcelReader.createParcelable(parcel, header, com.google.android.gms.common.data.a.CREATOR);
                    break;
                case 1000:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                default:
                    // Id 3 and any other unrecognised id are skipped.
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Overshooting end means a field overran the object, and ParcelReadException is thrown.
        if (parcel.dataPosition() == end) {
            return new SnapshotMetadataChange(versionCode, description, progressValue, coverImage, uri);
        }
        throw new ParcelReadException("Overread allowed size end=" + end, parcel);
    }

    /**
     * Negative sizes throw NegativeArraySizeException.
     */
    public SnapshotMetadataChange[] newSnapshotMetadataChangeArray(int size) {
        return new SnapshotMetadataChange[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readSnapshotMetadataChange(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newSnapshotMetadataChangeArray(size);
    }
}
