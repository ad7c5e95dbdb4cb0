/*
 * Writes a PlayerLevelInfo to a Parcel as two longs, two PlayerLevel parcelables and field 1000,
 * and reads one back by dispatching each header on its id until the recorded end. Unknown ids are
 * skipped, and reading past end throws ParcelReadException. The Creator methods forward to
 * fromParcel and createArray.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.PlayerLevel;
import com.google.android.gms.games.PlayerLevelInfo;

public class PlayerLevelInfoCreator
  implements Parcelable.Creator
{
  public static final int NONE = 0;

  public static void writeToParcel(PlayerLevelInfo info, Parcel parcel, int flags)
  {
    int start = ParcelWriter.beginObjectHeader(parcel);
    ParcelWriter.writeLong(parcel, 1, info.b());
    ParcelWriter.writeInt(parcel, 1000, info.a());
    ParcelWriter.writeLong(parcel, 2, info.c());
    // Fields 3 and 4 are both read through PlayerLevel.CREATOR, so only their ids tell them apart;
    // swapping the ids on one side swaps the two values.
    ParcelWriter.writeParcelable(parcel, 3, info.d(), flags, false);
    ParcelWriter.writeParcelable(parcel, 4, info.e(), flags, false);
    ParcelWriter.finishObjectHeader(parcel, start);
  }

  public PlayerLevelInfo fromParcel(Parcel parcel)
  {
    int field1000 = 0;
    int end = ParcelReader.readObjectEnd(parcel);
    // Absent ids leave null PlayerLevel values and 0L longs in the constructor call.
    PlayerLevel field4 = null;
    PlayerLevel field3 = null;
    long field1 = 0L;
    long field2 = 0L;
    while (parcel.dataPosition() < end)
    {
      int header = ParcelReader.readHeader(parcel);
      switch (ParcelReader.getFieldId(header))
      {
      default:
        ParcelReader.skipField(parcel, header);
        break;
      case 1:
        field1 = ParcelReader.readLong(parcel, header);
        break;
      case 2:
        field2 = ParcelReader.readLong(parcel, header);
        break;
      case 3:
        field3 = ParcelReader.readParcelable(parcel, header, PlayerLevel.CREATOR);
        break;
      case 4:
        field4 = ParcelReader.readParcelable(parcel, header, PlayerLevel.CREATOR);
        break;
      case 1000:
        field1000 = ParcelReader.readInt(parcel, header);
      }
    }
    if (parcel.dataPosition() != end)
      throw new ParcelReadException("Overread allowed size end=" + end, parcel);
    // The arguments go field1000 first, then fields 1 to 4.
    return new PlayerLevelInfo(field1000, field1, field2, field3, field4);
  }

  public PlayerLevelInfo[] createArray(int size)
  {
    return new PlayerLevelInfo[size];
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
