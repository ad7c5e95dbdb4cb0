/*
 * Converts an ao to a Parcel and back as two int fields plus a nested m parcelable. Field ids 1, 2
 * and 3 are shared by writeToParcel and readFromParcel. The reader loops until the framed end,
 * skips unknown ids and builds the ao only when it stops exactly at that end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.ao;
import com.google.android.gms.wearable.internal.m;

public class ChannelEventCreator
    implements Parcelable.Creator {
  
  public static void writeToParcel(ao channelEvent, Parcel dest, int flags) {
    int position = ParcelWriter.beginObjectHeader(dest);
    
    ParcelWriter.writeInt(dest, 1, channelEvent.a);
    ParcelWriter.writeInt(dest, 2, channelEvent.b);
    // The caller's flags are passed on to the nested write so it serializes under the same flags.
    ParcelWriter.writeParcelable(dest, 3, channelEvent.c, flags, false);
    
    ParcelWriter.finishObjectHeader(dest, position);
  }
  
  public ao readFromParcel(Parcel src) {
    int int0 = 0;
    int end = ParcelReader.validateObjectHeader(src);
    // int1 holds field 1 and int0 holds field 2, so the constructor below takes int1 first.
    int int1 = 0;
    m channelEventParcelable = null;
    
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
        // The nested value is rebuilt through m.CREATOR and stays null if field 3 never appears.
        channelEventParcelable = ParcelReader.createParcelable(src, header, m.CREATOR);
        break;
      default:
        ParcelReader.skipUnknownField(src, header);
        break;
      }
    }
    
    // If the read overshoots end, this throws rather than returning an ao built from misaligned
    // data.
    if (src.dataPosition() == end)
      return new ao(int1, int0, channelEventParcelable);
    else
      throw new ParcelReadException("Overread allowed size end=" + end, src);
  }
  
  public ao[] createArray(int size) {
    return new ao[size];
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
