/*
 * Converts an am to a Parcel and back as an int, two strings and a long under ids 1 to 4. The
 * writer frames them with a header. The reader reads by id up to the framed end and constructs the
 * am in id order, leaving absent fields at 0, null or 0L.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.am;

public class TimestampedEntryCreator
    implements Parcelable.Creator {
  
  public static void writeToParcel(am timestampedEntry, Parcel dest, int flags) {
    int position = ParcelWriter.beginObjectHeader(dest);
    
    ParcelWriter.writeInt(dest, 1, timestampedEntry.a);
    ParcelWriter.writeString(dest, 2, timestampedEntry.b, false);
    ParcelWriter.writeString(dest, 3, timestampedEntry.c, false);
    // Field 4 is the only long in this record. The reader must use readLong for it, or the
    // position will drift.
    ParcelWriter.writeLong(dest, 4, timestampedEntry.d);
    
    ParcelWriter.finishObjectHeader(dest, position);
  }
  
  public am readFromParcel(Parcel src) {
    String str0 = null;
    long long0 = 0L;
    // str0 holds field 2 and str1 holds field 3.
    String str1 = null;
    int int0 = 0;
    int end = ParcelReader.validateObjectHeader(src);
    
    while (src.dataPosition() < end) {
      int header = ParcelReader.readHeader(src);
      
      switch (ParcelReader.getFieldId(header)) {
      case 1:
        int0 = ParcelReader.readInt(src, header);
        break;
      case 2:
        str0 = ParcelReader.createString(src, header);
        break;
      case 3:
        str1 = ParcelReader.createString(src, header);
        break;
      case 4:
        // long0 stays 0L if field 4 is absent.
        long0 = ParcelReader.readLong(src, header);
        break;
      default:
        ParcelReader.skipUnknownField(src, header);
        break;
      }
    }
    
    // If the position passes end, this throws instead of returning the am.
    if (src.dataPosition() == end)
      return new am(int0, str0, str1, long0);
    else
      throw new ParcelReadException("Overread allowed size end=" + end, src);
  }
  
  public am[] createArray(int size) {
    return new am[size];
  }
  
  @Override
  public Object createFromParcel(Parcel src) {
    return readFromParcel(src);
  }
  
  @Override
  public Object[] newArray(int size) {
    return createArray(size);
  }
}
