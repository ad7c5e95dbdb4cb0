/*
 * Converts SnapshotContents to and from a Parcel as a bounded block, with one Contents object
 * under id 1 and the version under id 1000. The block is written between beginObjectHeader and
 * finishObjectHeader. It is read back by dispatching on field ids until the end given by
 * validateObjectHeader.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.Contents;
import com.google.android.gms.games.snapshot.SnapshotContents;

public class SnapshotContentsCreator implements Parcelable.Creator {
    public static final int CREATOR_VERSION = 0;

    public static void writeToParcel(SnapshotContents snapshotContents, Parcel dest, int flags) {
        int start = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeParcelable(dest, 1, snapshotContents.c(), flags, false);
        ParcelWriter.writeInt(dest, 1000, snapshotContents.a());
        ParcelWriter.finishObjectHeader(dest, start);
    }

    /**
     * If id 1 is absent from the parcel, contents stays null and the entity is built with null.
     */
    public SnapshotContents readSnapshotContents(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        Contents contents = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    contents = ParcelReader.createParcelable(parcel, header, Contents.CREATOR);
                    break;
                case 1000:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                default:
                    // Any id other than 1 and 1000 is skipped.
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Passing end means a field overran the object, which throws ParcelReadException.
        if (parcel.dataPosition() == end) {
            return new SnapshotContents(versionCode, contents);
        }
        throw new ParcelReadException("Overread allowed size end=" + end, parcel);
    }

    /**
     * Negative sizes throw NegativeArraySizeException.
     */
    public SnapshotContents[] newSnapshotContentsArray(int size) {
        return new SnapshotContents[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readSnapshotContents(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newSnapshotContentsArray(size);
    }
}
