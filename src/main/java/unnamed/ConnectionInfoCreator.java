/*
 * Writes a ConnectionInfo to a Parcel as fields 1, 1000 and 2, and reads it back by matching each
 * header's id. Unknown ids are skipped, and reading fails if it passes the object's end. The
 * Creator methods forward to fromParcel and createArray.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.internal.ConnectionInfo;

public class ConnectionInfoCreator
  implements Parcelable.Creator
{
  public static void writeToParcel(ConnectionInfo info, Parcel parcel, int flags)
  {
    int start = ParcelWriter.beginObjectHeader(parcel);
    ParcelWriter.writeString(parcel, 1, info.b(), false);
    // Field 1000 sits between fields 1 and 2 on the write side; the reader accepts the fields in
    // any order.
    ParcelWriter.writeInt(parcel, 1000, info.a());
    ParcelWriter.writeInt(parcel, 2, info.c());
    ParcelWriter.finishObjectHeader(parcel, start);
  }

  public ConnectionInfo fromParcel(Parcel parcel)
  {
    int field1000 = 0;
    int end = ParcelReader.readObjectEnd(parcel);
    String field1 = null;
    int field2 = 0;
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
        field2 = ParcelReader.readInt(parcel, header);
        break;
      case 1000:
        field1000 = ParcelReader.readInt(parcel, header);
      }
    }
    if (parcel.dataPosition() != end)
      throw new ParcelReadException("Overread allowed size end=" + end, parcel);
    // An id absent from the parcel leaves null or 0 for that constructor argument, and field1000
    // is passed first.
    return new ConnectionInfo(field1000, field1, field2);
  }

  public ConnectionInfo[] createArray(int size)
  {
    return new ConnectionInfo[size];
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
