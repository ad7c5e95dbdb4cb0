/*
 * Converts a z to a Parcel and back with two int fields and a nested ParcelFileDescriptor.
 * writeToParcel frames the three fields with a header. readFromParcel reads them by id until the
 * frame ends and rebuilds the z in id order.
 */
package unnamed;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.z;

public class ChannelDescriptorCreator
    implements Parcelable.Creator {
  
  public static void writeToParcel(z channelDescriptor, Parcel dest, int flags) {
    int position = ParcelWriter.beginObjectHeader(dest);
    
    ParcelWriter.writeInt(dest, 1, channelDescriptor.a);
    ParcelWriter.writeInt(dest, 2, channelDescriptor.b);
    // The caller's flags are passed on to the nested parcelable's own write.
    ParcelWriter.writeParcelable(dest, 3, channelDescriptor.c, flags, false);
    
    ParcelWriter.finishObjectHeader(dest, position);
  }
  
  public z readFromParcel(Parcel src) {
    ParcelFileDescriptor parcelFileDescriptor = null;
    int int0 = 0;
    int end = ParcelReader.validateObjectHeader(src);
    // int1 receives field 1 and int0 receives field 2, which is the reverse of their declaration
    // order.
    int int1 = 0;
    
    while (src.dataPosition() < end) {
      int header = ParcelReader.readHeader(src);
      
      switch (ParcelReader.getFieldId(header)) {
      case 1:
        int1 = ParcelReader.readInt(src, header);
        break;
      case 2:
        int0 = ParcelReader.readInt(src, header);
        break;
      case 3:
        // The nested object is read through ParcelFileDescriptor.CREATOR. The file descriptor
        // stays null if field 3 is absent.
        parcelFileDescriptor = ParcelReader.createParcelable(src, header, ParcelFileDescriptor.CREATOR);
        break;
      default:
        ParcelReader.skipUnknownField(src, header);
        break;
      }
    }
    
    // The position must equal end exactly. Overshooting throws ParcelReadException.
    if (src.dataPosition() == end)
      return new z(int1, int0, parcelFileDescriptor);
    else
      throw new ParcelReadException("Overread allowed size end=" + end, src);
  }
  
  public z[] createArray(int size) {
    return new z[size];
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
