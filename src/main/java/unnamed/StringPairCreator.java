/*
 * Converts an ak to a Parcel and back as an int field and two string fields. writeToParcel frames
 * ids 1 to 3. readFromParcel reads those ids in any order until the framed end, skipping others,
 * and builds the ak once the end is met exactly.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.ak;

public class StringPairCreator
    implements Parcelable.Creator {
  
  public static void writeToParcel(ak stringPair, Parcel dest, int flags) {
    int position = ParcelWriter.beginObjectHeader(dest);
    
    ParcelWriter.writeInt(dest, 1, stringPair.a);
    // The two strings come from a() and b() and go to ids 2 and 3. The reader must keep that
    // pairing.
    ParcelWriter.writeString(dest, 2, stringPair.a(), false);
    ParcelWriter.writeString(dest, 3, stringPair.b(), false);
    
    ParcelWriter.finishObjectHeader(dest, position);
  }
  
  public ak readFromParcel(Parcel src) {
    int int0 = 0, end = ParcelReader.validateObjectHeader(src);
    String str0 = null;
    // str1 holds field 2 and str0 holds field 3, so the constructor takes str1 first.
    String str1 = null;
    
    while (src.dataPosition() < end) {
      int header = ParcelReader.readHeader(src);
      
      switch (ParcelReader.getFieldId(header)) {
      case 1:
        int0 = ParcelReader.readInt(src, header);
        break;
      case 2:
        str1 = ParcelReader.createString(src, header);
        break;
      case 3:
        str0 = ParcelReader.createString(src, header);
        break;
      default:
        // Unknown ids are passed over by their own length instead of stopping the read.
        ParcelReader.skipUnknownField(src, header);
        break;
      }
    }
    
    // Overshooting end throws ParcelReadException.
    if (src.dataPosition() == end)
      return new ak(int0, str1, str0);
    else
      throw new ParcelReadException("Overread allowed size end=" + end, src);
  }
  
  public ak[] createArray(int size) {
    return new ak[size];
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
