/*
 * Writes and reads a SnapshotMetadataEntity as a tagged-field object. The reader matches on field
 * ID, not on position, so field order in the parcel does not matter. IDs 1 to 3 and 5 to 12 carry
 * the data, 1000 carries the version, and there is no field 4.
 */
package unnamed;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.GameEntity;
import com.google.android.gms.games.PlayerEntity;
import com.google.android.gms.games.snapshot.SnapshotMetadataEntity;

public class SnapshotMetadataEntityCreator implements Parcelable.Creator {
    public SnapshotMetadataEntityCreator() {}

    /**
     * The starting version when a parcel has no field 1000.
     */
    public static final int DEFAULT_INT = 0;

    /**
     * flags is passed down to each nested parcelable write. The version goes out second under ID
     * 1000, and the reader accepts it anywhere.
     */
    public static void writeSnapshotMetadataEntity(SnapshotMetadataEntity entity, Parcel parcel, int flags) {
        int header = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeParcelable(parcel, 1, entity.a(), flags, false);
        ParcelWriter.writeInt(parcel, 1000, entity.n());
        ParcelWriter.writeParcelable(parcel, 2, entity.b(), flags, false);
        ParcelWriter.writeString(parcel, 3, entity.c(), false);
        ParcelWriter.writeParcelable(parcel, 5, entity.d(), flags, false);
        ParcelWriter.writeString(parcel, 6, entity.e(), false);
        ParcelWriter.writeString(parcel, 7, entity.j(), false);
        ParcelWriter.writeString(parcel, 8, entity.k(), false);
        ParcelWriter.writeLong(parcel, 9, entity.l());
        ParcelWriter.writeLong(parcel, 10, entity.m());
        ParcelWriter.writeFloat(parcel, 11, entity.f());
        ParcelWriter.writeString(parcel, 12, entity.g(), false);
        ParcelWriter.finishObjectHeader(parcel, header);
    }

    public SnapshotMetadataEntity readSnapshotMetadataEntity(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);

        // Each local keeps its default when its field is missing. For example, a parcel without
        // field 9 gives playedTime 0, and one without field 3 gives a null title.
        int version = DEFAULT_INT;
        GameEntity game = null;
        PlayerEntity player = null;
        String title = null;
        Uri coverImageUri = null;
        String coverImageUrl = null;
        String coverImageDominantColor = null;
        String description = null;
        long playedTime = 0L;
        long lastModifiedTimestamp = 0L;
        float progressValue = 0;
        String uniqueId = null;

        while (parcel.dataPosition() < end) {
            int fieldHeader = ParcelReader.readFieldHeader(parcel);
            int fieldId = ParcelReader.getFieldId(fieldHeader);
            // Each case reads exactly the payload of its field. The default skips unknown IDs, so
            // a parcel with extra fields still parses.
            switch (fieldId) {
                case 1:
                    game = ParcelReader.readParcelable(parcel, fieldHeader, GameEntity.CREATOR);
                    break;
                case 2:
                    player = ParcelReader.readParcelable(parcel, fieldHeader, PlayerEntity.CREATOR);
                    break;
                case 3:
                    title = ParcelReader.readString(parcel, fieldHeader);
                    break;
                case 5:
                    coverImageUri = ParcelReader.readParcelable(parcel, fieldHeader, Uri.CREATOR);
                    break;
                case 6:
                    coverImageUrl = ParcelReader.readString(parcel, fieldHeader);
                    break;
                case 7:
                    coverImageDominantColor = ParcelReader.readString(parcel, fieldHeader);
                    break;
                case 8:
                    description = ParcelReader.readString(parcel, fieldHeader);
                    break;
                case 9:
                    playedTime = ParcelReader.readLong(parcel, fieldHeader);
                    break;
                case 10:
                    lastModifiedTimestamp = ParcelReader.readLong(parcel, fieldHeader);
                    break;
                case 11:
                    progressValue = ParcelReader.readFloat(parcel, fieldHeader);
                    break;
                case 12:
                    uniqueId = ParcelReader.readString(parcel, fieldHeader);
                    break;
                case 1000:
                    version = ParcelReader.readInt(parcel, fieldHeader);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, fieldHeader);
                    break;
            }
        }
        // The reader must stop exactly at end. Overrunning the declared size throws instead of
        // returning.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }

        // The constructor arguments follow field ID order, with the version first.
        return new SnapshotMetadataEntity(version, game, player, title, coverImageUri, coverImageUrl, coverImageDominantColor,
                description, playedTime, lastModifiedTimestamp, progressValue, uniqueId);
    }

    public SnapshotMetadataEntity[] newSnapshotMetadataEntityArray(int size) {
        return new SnapshotMetadataEntity[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readSnapshotMetadataEntity(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newSnapshotMetadataEntityArray(size);
    }
}
