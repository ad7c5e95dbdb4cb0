/*
 * Converts GameRequestEntity objects to and from an Android Parcel as a bounded block of id-tagged
 * fields. writeToParcel opens the block with beginObjectHeader and writes each value under a
 * numeric id, with 1000 used for the version code. It then closes the block with
 * finishObjectHeader, passing the start position it was given. readGameRequest gets the block's
 * end from validateObjectHeader, then loops over field headers and dispatches on each id, so
 * fields can come in any order. createFromParcel and newArray are the Parcelable.Creator hooks and
 * only forward to the typed methods.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.GameEntity;
import com.google.android.gms.games.PlayerEntity;
import com.google.android.gms.games.request.GameRequestEntity;

import java.util.ArrayList;

public class GameRequestEntityCreator implements Parcelable.Creator {
    public static final int CREATOR_VERSION = 0;

    /**
     * These ids must agree with the cases in readGameRequest, whatever the accessors return: id 1
     * is decoded as a GameEntity, 2 as a PlayerEntity, 3 as bytes, 4 as a string, 5 as a
     * PlayerEntity list, 7 and 12 as ints, 9 and 10 as longs, and 11 as a Bundle.
     */
    public static void writeToParcel(GameRequestEntity gameRequestEntityArg, Parcel out, int flags) {
        // The position returned here must reach finishObjectHeader after the last field is
        // written.
        int start = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeParcelable(out, 1, gameRequestEntityArg.d(), flags, false);
        ParcelWriter.writeInt(out, 1000, gameRequestEntityArg.a());
        ParcelWriter.writeParcelable(out, 2, gameRequestEntityArg.e(), flags, false);
        ParcelWriter.writeByteArray(out, 3, gameRequestEntityArg.g(), false);
        ParcelWriter.writeString(out, 4, gameRequestEntityArg.c(), false);
        ParcelWriter.writeTypedList(out, 5, gameRequestEntityArg.o(), false);
        ParcelWriter.writeInt(out, 7, gameRequestEntityArg.j());
        ParcelWriter.writeLong(out, 9, gameRequestEntityArg.k());
        ParcelWriter.writeLong(out, 10, gameRequestEntityArg.l());
        ParcelWriter.writeBundle(out, 11, gameRequestEntityArg.b(), false);
        ParcelWriter.writeInt(out, 12, gameRequestEntityArg.m());
        ParcelWriter.finishObjectHeader(out, start);
    }

    /**
     * Fields absent from the parcel keep their defaults: with no field 11, recipientStatuses stays
     * null, and with no field 12, status stays 0.
     */
    public GameRequestEntity readGameRequest(Parcel parcel) {
        // end marks where this object's fields stop, and reading stops there even if the parcel
        // holds more data.
        int end = ParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        GameEntity game = null;
        PlayerEntity sender = null;
        byte[] data = null;
        String requestId = null;
        ArrayList recipients = null;
        int type = 0;
        long creationTimestamp = 0;
        long expirationTimestamp = 0;
        Bundle recipientStatuses = null;
        int status = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    game = ParcelReader.createParcelable(parcel, header, GameEntity.CREATOR);
                    break;
                case 2:
                    sender = ParcelReader.createParcelable(parcel, header, PlayerEntity.CREATOR);
                    break;
                case 3:
                    data = ParcelReader.createByteArray(parcel, header);
                    break;
                case 4:
                    requestId = ParcelReader.createString(parcel, header);
                    break;
                case 5:
                    recipients = ParcelReader.createTypedList(parcel, header, PlayerEntity.CREATOR);
                    break;
                case 7:
                    type = ParcelReader.readInt(parcel, header);
                    break;
                case 9:
                    creationTimestamp = ParcelReader.readLong(parcel, header);
                    break;
                case 10:
                    expirationTimestamp = ParcelReader.readLong(parcel, header);
                    break;
                case 11:
                    recipientStatuses = ParcelReader.createBundle(parcel, header);
                    break;
                case 12:
                    status = ParcelReader.readInt(parcel, header);
                    break;
                case 1000:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                default:
                    // Ids with no case, such as 6 or 8, are skipped, so a parcel with extra fields
                    // still decodes.
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Stopping exactly at end means every field stayed inside the object. Past end, a field
        // overran its bounds, and ParcelReadException is thrown instead of an entity being
        // returned.
        if (parcel.dataPosition() == end) {
            return new GameRequestEntity(versionCode, game, sender, data, requestId, recipients, type, creationTimestamp, expirationTimestamp, recipientStatuses, status);
        }
        throw new ParcelReadException("Overread allowed size end=" + end, parcel);
    }

    /**
     * All slots start null, and a negative size throws NegativeArraySizeException.
     */
    public GameRequestEntity[] newGameRequestArray(int size) {
        return new GameRequestEntity[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readGameRequest(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newGameRequestArray(size);
    }
}
