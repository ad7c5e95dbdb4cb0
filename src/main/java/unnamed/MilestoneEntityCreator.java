/*
 * Converts MilestoneEntity objects to and from a Parcel as a bounded block of id-tagged fields.
 * writeToParcel brackets its fields between beginObjectHeader and finishObjectHeader.
 * readMilestone takes the block's end from validateObjectHeader and dispatches on each field id
 * until it reaches end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.quest.MilestoneEntity;

public class MilestoneEntityCreator implements Parcelable.Creator {
    public static final int CREATOR_VERSION = 0;

    /**
     * Strings go under ids 1 and 6, longs under 2 and 3, bytes under 4, an int under 5 and the
     * version under 1000; readMilestone decodes the same mapping.
     */
    public static void writeToParcel(MilestoneEntity milestoneEntityArg, Parcel out, int flags) {
        int start = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeString(out, 1, milestoneEntityArg.a(), false);
        ParcelWriter.writeInt(out, 1000, milestoneEntityArg.g());
        ParcelWriter.writeLong(out, 2, milestoneEntityArg.b());
        ParcelWriter.writeLong(out, 3, milestoneEntityArg.e());
        ParcelWriter.writeByteArray(out, 4, milestoneEntityArg.f(), false);
        ParcelWriter.writeInt(out, 5, milestoneEntityArg.d());
        ParcelWriter.writeString(out, 6, milestoneEntityArg.c(), false);
        ParcelWriter.finishObjectHeader(out, start);
    }

    /**
     * Declaring locals before validateObjectHeader has no effect on parsing; only the header has
     * to be read before the loop, which depends on end. Missing fields leave 0 or null, so a
     * parcel without field 4 gives null rewardData.
     */
    public MilestoneEntity readMilestone(Parcel parcel) {
        long targetProgress = 0;
        int state = 0;
        String eventId = null;
        int end = ParcelReader.validateObjectHeader(parcel);
        byte[] rewardData = null;
        long currentProgress = 0;
        String milestoneId = null;
        int versionCode = 0;
        // Each pass consumes one header and its value; with only fields 1 and 1000 present, the
        // loop runs twice.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    milestoneId = ParcelReader.createString(parcel, header);
                    break;
                case 2:
                    currentProgress = ParcelReader.readLong(parcel, header);
                    break;
                case 3:
                    targetProgress = ParcelReader.readLong(parcel, header);
                    break;
                case 4:
                    rewardData = ParcelReader.createByteArray(parcel, header);
                    break;
                case 5:
                    state = ParcelReader.readInt(parcel, header);
                    break;
                case 6:
                    eventId = ParcelReader.createString(parcel, header);
                    break;
                case 1000:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                default:
                    // Unrecognised ids are skipped rather than rejected.
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // A position past end means a field overran the object, so ParcelReadException is thrown.
        if (parcel.dataPosition() == end) {
            return new MilestoneEntity(versionCode, milestoneId, currentProgress, targetProgress, rewardData, state, eventId);
        }
        throw new ParcelReadException("Overread allowed size end=" + end, parcel);
    }

    /**
     * Negative sizes throw NegativeArraySizeException.
     */
    public MilestoneEntity[] newMilestoneArray(int size) {
        return new MilestoneEntity[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readMilestone(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newMilestoneArray(size);
    }
}
