/*
 * Converts an ah to a Parcel and back as five numbered fields: two ints, two strings and a byte
 * array. The writer frames them with a header. The reader reads by id until the framed end,
 * skipping unknown ids, and then builds the ah in field-id order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.ah;

public class DataItemParcelCreator
    implements Parcelable.Creator {
  
  public static void writeToParcel(ah parcel, Parcel dest, int flags) {
    int position = ParcelWriter.beginObjectHeader(dest);
    
    // Field 1 comes from the field a and field 2 from the method a(). These are two different
    // members that share a name.
    ParcelWriter.writeInt(dest, 1, parcel.a);
    ParcelWriter.writeInt(dest, 2, parcel.a());
    ParcelWriter.writeString(dest, 3, parcel.b(), false);
    // The false flag is passed with the byte array, matching the other nullable fields here.
    ParcelWriter.writeByteArray(dest, 4, parcel.c(), false);
    ParcelWriter.writeString(dest, 5, parcel.d(), false);
    
    ParcelWriter.finishObjectHeader(dest, position);
  }
  
  public ah readFromParcel(Parcel src) {
    byte[] data = null;
    // int1 holds field 1 and int0 holds field 2. str1 holds field 3 and str0 holds field 5.
    int int0 = 0, end = ParcelReader.validateObjectHeader(src);
    String str0 = null, str1 = null;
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
        str1 = ParcelReader.createString(src, header);
        break;
      case 4:
        // The data array stays null if field 4 is absent.
        data = ParcelReader.createByteArray(src, header);
        break;
      case 5:
        str0 = ParcelReader.createString(src, header);
        break;
      default:
        ParcelReader.skipUnknownField(src, header);
        break;
      }
    }
    
    // The record must end exactly at end. The constructor then gets the fields in order 1 through
    // 5.
    if (src.dataPosition() == end)
      return new ah(int1, int0, str1, data, str0);
    else
      throw new ParcelReadException("Overread allowed size end=" + end, src);
  }
  
  public ah[] createArray(int size) {
    return new ah[size];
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
