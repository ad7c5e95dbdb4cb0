/*
 * Converts an ab to a Parcel and back as two int fields and a nested ak. writeToParcel frames the
 * fields and passes the flags into the nested write. readFromParcel reads by id to the framed end
 * and rebuilds the nested value through ak.CREATOR before constructing the ab.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.ab;
import com.google.android.gms.wearable.internal.ak;

public class ParcelableInfoCreator
    implements Parcelable.Creator {
  
  public static void writeToParcel(ab typedNode, Parcel dest, int flags) {
    int position = ParcelWriter.beginObjectHeader(dest);
    
    ParcelWriter.writeInt(dest, 1, typedNode.a);
    ParcelWriter.writeInt(dest, 2, typedNode.b);
    // The nested ak is written by its own parcelable code using the same flags.
    ParcelWriter.writeParcelable(dest, 3, typedNode.c, flags, false);
    
    ParcelWriter.finishObjectHeader(dest, position);
  }
  
  public ab readFromParcel(Parcel src) {
    ak stringPair = null;
    int int0 = 0;
    // int0 holds field 1 and int1 holds field 2, matching the constructor order below.
    int int1 = 0;
    int end = ParcelReader.validateObjectHeader(src);
    
    while (src.dataPosition() < end) {
      int header = ParcelReader.readHeader(src);
      
      switch (ParcelReader.getFieldId(header)) {
      case 1:
        int0 = ParcelReader.readInt(src, header);
        break;
      case 2:
        int1 = ParcelReader.readInt(src, header);
        break;
      case 3:
        // The nested value is null if field 3 never appears.
        stringPair = ParcelReader.createParcelable(src, header, ak.CREATOR);
        break;
      default:
        ParcelReader.skipUnknownField(src, header);
        break;
      }
    }
    
    // Stopping short of end cannot happen because the loop runs until end. Passing it throws
    // instead of returning the ab.
    if (src.dataPosition() == end)
      return new ab(int0, int1, stringPair);
    else
      throw new ParcelReadException("Overread allowed size end=" + end, src);
  }
  
  public ab[] createArray(int size) {
    return new ab[size];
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
