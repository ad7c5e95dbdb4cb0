/*
 * Writes an AchievementEntity into a Parcel as numbered fields and rebuilds it again, with the
 * Parcelable.Creator entry points forwarding to fromParcel and createArray. writeToParcel places
 * sixteen numbered fields plus field 1000 between a header begin and finish. fromParcel reads
 * headers until the recorded end, routes each one by field id into a local and passes the locals
 * to the AchievementEntity constructor. Both sides must agree on every id and its type.
 */
package unnamed;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.PlayerEntity;
import com.google.android.gms.games.achievement.AchievementEntity;

public class AchievementEntityCreator
  implements Parcelable.Creator
{
  public static final int NONE = 0;

  public static void writeToParcel(AchievementEntity entity, Parcel parcel, int flags)
  {
    // The returned start offset must be passed back to finishObjectHeader once every field has
    // been written.
    int start = ParcelWriter.beginObjectHeader(parcel);
    // Each id written here is the value fromParcel switches on, so renumbering a field on one side
    // only sends its value into the wrong slot when reading.
    ParcelWriter.writeString(parcel, 1, entity.a(), false);
    ParcelWriter.writeInt(parcel, 2, entity.b());
    ParcelWriter.writeString(parcel, 3, entity.c(), false);
    ParcelWriter.writeString(parcel, 4, entity.d(), false);
    ParcelWriter.writeParcelable(parcel, 5, entity.e(), flags, false);
    ParcelWriter.writeString(parcel, 6, entity.f(), false);
    ParcelWriter.writeParcelable(parcel, 7, entity.g(), flags, false);
    ParcelWriter.writeString(parcel, 8, entity.j(), false);
    ParcelWriter.writeInt(parcel, 9, entity.k());
    ParcelWriter.writeString(parcel, 10, entity.l(), false);
    ParcelWriter.writeParcelable(parcel, 11, entity.m(), flags, false);
    ParcelWriter.writeInt(parcel, 12, entity.n());
    ParcelWriter.writeInt(parcel, 13, entity.o());
    ParcelWriter.writeString(parcel, 14, entity.p(), false);
    ParcelWriter.writeLong(parcel, 15, entity.q());
    ParcelWriter.writeLong(parcel, 16, entity.r());
    // Field 1000 is written last, but reading does not depend on order because the reader
    // dispatches by id.
    ParcelWriter.writeInt(parcel, 1000, entity.s());
    ParcelWriter.finishObjectHeader(parcel, start);
  }

  public AchievementEntity fromParcel(Parcel parcel)
  {
    // Every local starts at null or zero, so an id missing from the parcel reaches the constructor
    // with that default.
    int field1000 = 0;
    int end = ParcelReader.readObjectEnd(parcel);
    String field1 = null;
    int field2 = 0;
    String field3 = null;
    String field4 = null;
    Uri field5 = null;
    String field6 = null;
    Uri field7 = null;
    String field8 = null;
    int field9 = 0;
    String field10 = null;
    PlayerEntity field11 = null;
    int field12 = 0;
    int field13 = 0;
    String field14 = null;
    long field15 = 0L;
    long field16 = 0L;
    // Each pass consumes one field; the loop stops once the position reaches end.
    while (parcel.dataPosition() < end)
    {
      int header = ParcelReader.readHeader(parcel);
      switch (ParcelReader.getFieldId(header))
      {
      // Unknown ids are skipped rather than rejected, so a parcel that carries extra fields still
      // reads.
      default:
        ParcelReader.skipField(parcel, header);
        break;
      case 1:
        field1 = ParcelReader.readString(parcel, header);
        break;
      case 2:
        field2 = ParcelReader.readInt(parcel, header);
        break;
      case 3:
        field3 = ParcelReader.readString(parcel, header);
        break;
      case 4:
        field4 = ParcelReader.readString(parcel, header);
        break;
      case 5:
        field5 = ParcelReader.readParcelable(parcel, header, Uri.CREATOR);
        break;
      case 6:
        field6 = ParcelReader.readString(parcel, header);
        break;
      case 7:
        field7 = ParcelReader.readParcelable(parcel, header, Uri.CREATOR);
        break;
      case 8:
        field8 = ParcelReader.readString(parcel, header);
        break;
      case 9:
        field9 = ParcelReader.readInt(parcel, header);
        break;
      case 10:
        field10 = ParcelReader.readString(parcel, header);
        break;
      case 11:
        field11 = ParcelReader.readParcelable(parcel, header, PlayerEntity.CREATOR);
        break;
      case 12:
        field12 = ParcelReader.readInt(parcel, header);
        break;
      case 13:
        field13 = ParcelReader.readInt(parcel, header);
        break;
      case 14:
        field14 = ParcelReader.readString(parcel, header);
        break;
      case 15:
        field15 = ParcelReader.readLong(parcel, header);
        break;
      case 16:
        field16 = ParcelReader.readLong(parcel, header);
        break;
      case 1000:
        field1000 = ParcelReader.readInt(parcel, header);
      }
    }
    // A position beyond end means a read ran past the object's bounds, and the whole read fails
    // with ParcelReadException.
    if (parcel.dataPosition() != end)
      throw new ParcelReadException("Overread allowed size end=" + end, parcel);
    // The argument order differs from the id order: field1000 comes first, then fields 1 through
    // 16.
    return new AchievementEntity(field1000, field1, field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12, field13, field14, field15, field16);
  }

  /**
   * Only sizes the array; every slot stays null.
   */
  public AchievementEntity[] createArray(int size)
  {
    return new AchievementEntity[size];
  }

  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return fromParcel(parcel);
  }

  @Override
  public Object[] newArray(int size)
  {
    return createArray(size);
  }
}
