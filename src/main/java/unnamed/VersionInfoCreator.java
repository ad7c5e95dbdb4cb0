/*
 * Converts an as to a Parcel and back as three int fields with ids 1 to 3. writeToParcel frames
 * them. readFromParcel reads by id until the framed end and builds the as in id order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.as;

public class VersionInfoCreator
    implements Parcelable.Creator {
  
  public static void writeToParcel(as versionInfo, Parcel dest, int flags) {
    int position = ParcelWriter.beginObjectHeader(dest);
    
    ParcelWriter.writeInt(dest, 1, versionInfo.a);
    ParcelWriter.writeInt(dest, 2, versionInfo.b);
    ParcelWriter.writeInt(dest, 3, versionInfo.c);
    
    ParcelWriter.finishObjectHeader(dest, position);
  }
  
  public as readFromParcel(Parcel src) {
    int int0 = 0;
    // The locals are filled in reverse: int2 is field 1, int1 is field 2 and int0 is field 3.
    int int1 = 0, end = ParcelReader.validateObjectHeader(src);
    int int2 = 0;
    
    while (src.dataPosition() < end) {
      int header = ParcelReader.readHeader(src);
      
      switch (ParcelReader.getFieldId(header)) {
      case 1:
        int2 = ParcelReader.readInt(src, header);
        break;
      case 2:
        int1 = ParcelReader.readInt(src, header);
        break;
      case 3:
        int0 = ParcelReader.readInt(src, header);
        break;
      default:
        // Unknown ids are skipped, so a record with extra fields still reads.
        ParcelReader.skipUnknownField(src, header);
        break;
      }
    }
    
    // The constructor gets int2, int1, int0, which is field order 1, 2, 3. Overshooting end
    // throws.
    if (src.dataPosition() == end)
      return new as(int2, int1, int0);
    else
      throw new ParcelReadException("Overread allowed size end=" + end, src);
  }
  
  public as[] createArray(int size) {
    return new as[size];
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
