/*
 * Writes an EventEntity into a Parcel as fields 1 to 9 plus field 1000, and rebuilds one by
 * reading headers up to the recorded end and routing each by its id. Unknown ids are skipped,
 * absent ids keep their defaults, and reading past the end raises ParcelReadException. The Creator
 * methods forward to fromParcel and createArray.
 */
package unnamed;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.PlayerEntity;
import com.google.android.gms.games.event.EventEntity;

public class EventEntityCreator
  implements Parcelable.Creator
{
  public static final int NONE = 0;

  public static void writeToParcel(EventEntity entity, Parcel parcel, int flags)
  {
    int start = ParcelWriter.beginObjectHeader(parcel);
    ParcelWriter.writeString(parcel, 1, entity.a(), false);
    // Field 1000 is written second here; fromParcel dispatches by id, so this order need not match
    // the reader's switch.
    ParcelWriter.writeInt(parcel, 1000, entity.l());
    ParcelWriter.writeString(parcel, 2, entity.b(), false);
    ParcelWriter.writeString(parcel, 3, entity.c(), false);
    // Fields 4 and 6 are read back through Uri.CREATOR and PlayerEntity.CREATOR respectively, so
    // the values written must be of those types.
    ParcelWriter.writeParcelable(parcel, 4, entity.d(), flags, false);
    ParcelWriter.writeString(parcel, 5, entity.e(), false);
    ParcelWriter.writeParcelable(parcel, 6, entity.f(), flags, false);
    ParcelWriter.writeLong(parcel, 7, entity.g());
    ParcelWriter.writeString(parcel, 8, entity.j(), false);
    // The reader uses readBoolean for field 9, so the field must be a boolean on both sides.
    ParcelWriter.writeBoolean(parcel, 9, entity.k());
    ParcelWriter.finishObjectHeader(parcel, start);
  }

  public EventEntity fromParcel(Parcel parcel)
  {
    // The locals are declared in a different order from the ids, which has no effect; each starts
    // at null, 0 or false for any id the parcel lacks.
    String field1 = null;
    int field1000 = 0;
    int end = ParcelReader.readObjectEnd(parcel);
    boolean field9 = false;
    String field8 = null;
    PlayerEntity field6 = null;
    Uri field4 = null;
    String field5 = null;
    String field3 = null;
    String field2 = null;
    long field7 = 0L;
    while (parcel.dataPosition() < end)
    {
      int header = ParcelReader.readHeader(parcel);
      switch (ParcelReader.getFieldId(header))
      {
      default:
        ParcelReader.skipField(parcel, header);
        break;
      case 1:
        field1 = ParcelReader.readString(parcel, header);
        break;
      case 2:
        field2 = ParcelReader.readString(parcel, header);
        break;
      case 3:
        field3 = ParcelReader.readString(parcel, header);
        break;
      case 4:
        field4 = ParcelReader.readParcelable(parcel, header, Uri.CREATOR);
        break;
      case 5:
        field5 = ParcelReader.readString(parcel, header);
        break;
      case 6:
        field6 = ParcelReader.readParcelable(parcel, header, PlayerEntity.CREATOR);
        break;
      case 7:
        field7 = ParcelReader.readLong(parcel, header);
        break;
      case 8:
        field8 = ParcelReader.readString(parcel, header);
        break;
      case 9:
        field9 = ParcelReader.readBoolean(parcel, header);
        break;
      case 1000:
        field1000 = ParcelReader.readInt(parcel, header);
      }
    }
    if (parcel.dataPosition() != end)
      throw new ParcelReadException("Overread allowed size end=" + end, parcel);
    // The constructor takes field1000 first, then fields 1 through 9.
    return new EventEntity(field1000, field1, field2, field3, field4, field5, field6, field7, field8, field9);
  }

  public EventEntity[] createArray(int size)
  {
    return new EventEntity[size];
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
