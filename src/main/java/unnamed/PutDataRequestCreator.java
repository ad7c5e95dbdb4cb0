/*
 * Converts a PutDataRequest to a Parcel and back. It uses an int, a nested Uri, a Bundle and a
 * byte array under field ids 1, 2, 4 and 5. The reader reads by id to the framed end and rebuilds
 * the request from whatever fields it found. Any other id, including 3, is skipped.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.PutDataRequest;

public class PutDataRequestCreator
    implements Parcelable.Creator {
  
  public static void writeToParcel(PutDataRequest dataRequest, Parcel dest, int flags) {
    int position = ParcelWriter.beginObjectHeader(dest);
    
    ParcelWriter.writeInt(dest, 1, dataRequest.b);
    // The Uri is written as a nested parcelable with the caller's flags. The reader rebuilds it
    // through Uri.CREATOR.
    ParcelWriter.writeParcelable(dest, 2, dataRequest.a(), flags, false);
    // The ids jump from 2 to 4, and the reader's switch uses the same numbers.
    ParcelWriter.writeBundle(dest, 4, dataRequest.d(), false);
    ParcelWriter.writeByteArray(dest, 5, dataRequest.b(), false);
    
    ParcelWriter.finishObjectHeader(dest, position);
  }
  
  public PutDataRequest readFromParcel(Parcel src) {
    int end = ParcelReader.validateObjectHeader(src);
    Bundle bundle = null;
    byte[] data = null;
    int int0 = 0;
    Uri uri = null;
    
    while (src.dataPosition() < end) {
      int header = ParcelReader.readHeader(src);
      
      switch (ParcelReader.getFieldId(header)) {
      case 1:
        int0 = ParcelReader.readInt(src, header);
        break;
      case 2:
        uri = ParcelReader.createParcelable(src, header, Uri.CREATOR);
        break;
      case 4:
        bundle = ParcelReader.createBundle(src, header);
        break;
      case 5:
        data = ParcelReader.createByteArray(src, header);
        break;
      default:
        // An id with no case, such as 3, is skipped by its own length so the fields after it still
        // line up.
        ParcelReader.skipUnknownField(src, header);
        break;
      }
    }
    
    // The position must equal end. Absent fields reach the constructor as 0 or null.
    if (src.dataPosition() == end)
      return new PutDataRequest(int0, uri, bundle, data);
    else
      throw new ParcelReadException("Overread allowed size end=" + end, src);
  }
  
  public PutDataRequest[] createArray(int size) {
    return new PutDataRequest[size];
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
