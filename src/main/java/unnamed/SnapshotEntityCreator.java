/*
 * Converts SnapshotEntity to and from a Parcel as a bounded block of id-tagged fields: a
 * SnapshotMetadataEntity under id 1, SnapshotContents under id 3 and the version under id 1000.
 * The reader loops over field headers until the end given by validateObjectHeader. It builds the
 * entity only if it stops exactly at end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotEntity;
import com.google.android.gms.games.snapshot.SnapshotMetadataEntity;

public class SnapshotEntityCreator implements Parcelable.Creator {
    public static final int CREATOR_VERSION = 0;

    /**
     * Id 2 is not written, and readSnapshotEntity has no case for it, so a parcel carrying id 2
     * has that field skipped.
     */
    public static void writeToParcel(SnapshotEntity snapshotEntityArg, Parcel dest, int flags) {
        int start = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeParcelable(dest, 1, snapshotEntityArg.a(), flags, false);
        ParcelWriter.writeInt(dest, 1000, snapshotEntityArg.e());
        ParcelWriter.writeParcelable(dest, 3, snapshotEntityArg.c(), flags, false);
        ParcelWriter.finishObjectHeader(dest, start);
    }

    /**
     * Missing ids leave null parts, so a parcel without id 3 gives a null snapshotContents; field
     * 3 is decoded through SnapshotContents.CREATOR.
     */
    public SnapshotEntity readSnapshotEntity(Parcel parcel) {
        SnapshotMetadataEntity snapshotMetadataEntity = null;
        int end = ParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        SnapshotContents snapshotContents = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    snapshotMetadataEntity = ParcelReader.createParcelable(parcel, header, SnapshotMetadataEntity.CREATOR);
                    break;
                case 3:
                    snapshotContents = ParcelReader.createParcelable(parcel, header, SnapshotContents.CREATOR);
                    break;
                case 1000:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Stopping past end means a field overran the object, so ParcelReadException is thrown.
        if (parcel.dataPosition() == end) {
            return new SnapshotEntity(versionCode, snapshotMetadataEntity, snapshotContents);
        }
        throw new ParcelReadException("Overread allowed size end=" + end, parcel);
    }

    /**
     * Negative sizes throw NegativeArraySizeException.
     */
    public SnapshotEntity[] newSnapshotEntityArray(int size) {
        return new SnapshotEntity[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readSnapshotEntity(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newSnapshotEntityArray(size);
    }
}
