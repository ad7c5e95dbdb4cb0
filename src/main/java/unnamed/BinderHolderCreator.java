/*
 * Converts an aq to a Parcel and back as a framed record of two numbered fields. writeToParcel
 * writes field 1 as an int and field 2 as an IBinder between a header begin and finish call.
 * readFromParcel reads fields by id up to the framed end and then builds the aq. The untyped
 * Creator methods delegate to the typed readFromParcel and createArray.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.aq;

public class BinderHolderCreator
    implements Parcelable.Creator {
  
  public static void writeToParcel(aq binderHolder, Parcel dest, int flags) {
    // The returned position must be handed back to finishObjectHeader, so every field write has to
    // sit between these two calls.
    int position = ParcelWriter.beginObjectHeader(dest);
    
    ParcelWriter.writeInt(dest, 1, binderHolder.a_2);
    ParcelWriter.writeIBinder(dest, 2, binderHolder.a(), false);
    
    ParcelWriter.finishObjectHeader(dest, position);
  }
  
  public aq readFromParcel(Parcel src) {
    int int0 = 0;
    int end = ParcelReader.validateObjectHeader(src);
    IBinder intentSenderBinder = null;
    
    // Fields may arrive in any order. A field that never appears keeps its default of 0 or null.
    while (src.dataPosition() < end) {
      int header = ParcelReader.readHeader(src);
      
      switch (ParcelReader.getFieldId(header)) {
      case 1:
        int0 = ParcelReader.readInt(src, header);
        break;
      case 2:
        intentSenderBinder = ParcelReader.readIBinder(src, header);
        break;
      default:
        ParcelReader.skipUnknownField(src, header);
        break;
      }
    }
    
    // The read must stop exactly at end. If a field read overshoots, for example to position 44
    // with end 40, this throws instead of returning a partial aq.
    if (src.dataPosition() == end)
      return new aq(int0, intentSenderBinder);
    else
      throw new ParcelReadException("Overread allowed size end=" + end, src);
  }
  
  public aq[] createArray(int size) {
    return new aq[size];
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
