/*
 * Converts QuestEntity objects to and from a Parcel as a bounded block of id-tagged fields: a
 * GameEntity, a MilestoneEntity list, two Uris, several strings, longs and ints, and a version
 * code under id 1000. writeToParcel brackets the fields with beginObjectHeader and
 * finishObjectHeader. readQuest reads the end position from validateObjectHeader, dispatches on
 * each id until it reaches end, and builds the entity from the collected values.
 */
package unnamed;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.GameEntity;
import com.google.android.gms.games.quest.MilestoneEntity;
import com.google.android.gms.games.quest.QuestEntity;

import java.util.ArrayList;

public class QuestEntityCreator implements Parcelable.Creator {
    public static final int CREATOR_VERSION = 0;

    /**
     * Ids must match readQuest's cases: 1 is a GameEntity, 4 and 9 are Uris, 2, 5, 6, 10 and 12
     * are strings, 3, 7, 8, 13 and 14 are longs, 15 and 16 are ints, and 17 is a MilestoneEntity
     * list.
     */
    public static void writeToParcel(QuestEntity questEntityArg, Parcel out, int flags) {
        int start = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeParcelable(out, 1, questEntityArg.l(), flags, false);
        ParcelWriter.writeString(out, 2, questEntityArg.a(), false);
        ParcelWriter.writeLong(out, 3, questEntityArg.o());
        ParcelWriter.writeParcelable(out, 4, questEntityArg.d(), flags, false);
        ParcelWriter.writeString(out, 5, questEntityArg.e(), false);
        ParcelWriter.writeString(out, 6, questEntityArg.c(), false);
        ParcelWriter.writeLong(out, 7, questEntityArg.p());
        ParcelWriter.writeLong(out, 8, questEntityArg.q());
        ParcelWriter.writeParcelable(out, 9, questEntityArg.f(), flags, false);
        ParcelWriter.writeString(out, 10, questEntityArg.g(), false);
        ParcelWriter.writeString(out, 12, questEntityArg.b(), false);
        ParcelWriter.writeLong(out, 13, questEntityArg.r());
        ParcelWriter.writeLong(out, 14, questEntityArg.s());
        ParcelWriter.writeInt(out, 15, questEntityArg.m());
        // Id 17 is written before id 16, which is harmless because readQuest dispatches on ids,
        // not on position. No field uses id 11.
        ParcelWriter.writeTypedList(out, 17, questEntityArg.k(), false);
        ParcelWriter.writeInt(out, 16, questEntityArg.n());
        ParcelWriter.writeInt(out, 1000, questEntityArg.u());
        ParcelWriter.finishObjectHeader(out, start);
    }

    /**
     * Each value keeps its default of 0 or null until its id appears, so a parcel lacking id 17
     * yields a null milestones list and one lacking id 15 yields state 0.
     */
    public QuestEntity readQuest(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        GameEntity game = null;
        String questId = null;
        long acceptedTimestamp = 0;
        Uri bannerImageUri = null;
        String bannerImageUrl = null;
        String description = null;
        long endTimestamp = 0;
        long lastUpdatedTimestamp = 0;
        Uri iconImageUri = null;
        String iconImageUrl = null;
        String name = null;
        long notifyTimestamp = 0;
        long startTimestamp = 0;
        int state = 0;
        int type = 0;
        ArrayList milestones = null;
        // One header and its value are consumed per pass, and the loop ends once the position
        // reaches or passes end.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    game = ParcelReader.createParcelable(parcel, header, GameEntity.CREATOR);
                    break;
                case 2:
                    questId = ParcelReader.createString(parcel, header);
                    break;
                case 3:
                    acceptedTimestamp = ParcelReader.readLong(parcel, header);
                    break;
                case 4:
                    bannerImageUri = ParcelReader.createParcelable(parcel, header, Uri.CREATOR);
                    break;
                case 5:
                    bannerImageUrl = ParcelReader.createString(parcel, header);
                    break;
                case 6:
                    description = ParcelReader.createString(parcel, header);
                    break;
                case 7:
                    endTimestamp = ParcelReader.readLong(parcel, header);
                    break;
                case 8:
                    lastUpdatedTimestamp = ParcelReader.readLong(parcel, header);
                    break;
                case 9:
                    iconImageUri = ParcelReader.createParcelable(parcel, header, Uri.CREATOR);
                    break;
                case 10:
                    iconImageUrl = ParcelReader.createString(parcel, header);
                    break;
                case 12:
                    name = ParcelReader.createString(parcel, header);
                    break;
                case 13:
                    notifyTimestamp = ParcelReader.readLong(parcel, header);
                    break;
                case 14:
                    startTimestamp = ParcelReader.readLong(parcel, header);
                    break;
                case 15:
                    state = ParcelReader.readInt(parcel, header);
                    break;
                case 16:
                    type = ParcelReader.readInt(parcel, header);
                    break;
                case 17:
                    // Each element of the list is built with MilestoneEntity.CREATOR.
                    milestones = ParcelReader.createTypedList(parcel, header, MilestoneEntity.CREATOR);
                    break;
                case 1000:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                default:
                    // Ids without a case, such as 11, are skipped, so extra fields don't stop
                    // decoding.
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Only an exact stop at end counts as success. Overshooting means a field read past the
        // object, and ParcelReadException is thrown.
        if (parcel.dataPosition() == end) {
            return new QuestEntity(versionCode, game, questId, acceptedTimestamp, bannerImageUri, bannerImageUrl, description, endTimestamp, lastUpdatedTimestamp, iconImageUri, iconImageUrl, name, notifyTimestamp, startTimestamp, state, type, milestones);
        }
        throw new ParcelReadException("Overread allowed size end=" + end, parcel);
    }

    /**
     * Slots start null, and negative sizes throw NegativeArraySizeException.
     */
    public QuestEntity[] newQuestArray(int size) {
        return new QuestEntity[size];
    }

    /**
     * Parcelable.Creator hook that returns readQuest's entity as an Object.
     */
    @Override
    public Object createFromParcel(Parcel parcel) {
        return readQuest(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newQuestArray(size);
    }
}
