/*
 * Converts a com.google.android.gms.wearable.c to a Parcel and back as eight numbered fields:
 * ints, strings and booleans. The write side and the read side share one id-to-value mapping, and
 * the constructor call at the end depends on it. Ids the reader does not list are skipped, and the
 * record must end exactly at the framed length.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class CapabilityInfoCreator
    implements Parcelable.Creator {
  
  public static void writeToParcel(com.google.android.gms.wearable.c capabilityInfo, Parcel dest, int flags) {
    int position = ParcelWriter.beginObjectHeader(dest);
    
    // Ids 1 to 8 fix the wire layout. readFromParcel switches on the same ids, so renumbering only
    // one side breaks the round trip.
    ParcelWriter.writeInt(dest, 1, capabilityInfo.a);
    ParcelWriter.writeString(dest, 2, capabilityInfo.a(), false);
    ParcelWriter.writeString(dest, 3, capabilityInfo.b(), false);
    ParcelWriter.writeInt(dest, 4, capabilityInfo.c());
    ParcelWriter.writeInt(dest, 5, capabilityInfo.d());
    ParcelWriter.writeBoolean(dest, 6, capabilityInfo.g());
    ParcelWriter.writeBoolean(dest, 7, capabilityInfo.e());
    ParcelWriter.writeString(dest, 8, capabilityInfo.f(), false);
    
    ParcelWriter.finishObjectHeader(dest, position);
  }
  
  public com.google.android.gms.wearable.c readFromParcel(Parcel src) {
    String str0 = null;
    int end = ParcelReader.validateObjectHeader(src);
    // Local names do not follow field ids: bool2 holds field 6 and bool1 holds field 7.
    boolean bool1 = false, bool2 = false;
    int int0 = 0, int1 = 0, int2 = 0;
    // str2 holds field 2, str1 holds field 3 and str0 holds field 8. Keep this mapping when
    // editing the switch below.
    String str1 = null, str2 = null;
    
    while (src.dataPosition() < end) {
      int header = ParcelReader.readHeader(src);
      
      switch (ParcelReader.getFieldId(header)) {
      case 1:
        int0 = ParcelReader.readInt(src, header);
        break;
      case 2:
        str2 = ParcelReader.createString(src, header);
        break;
      case 3:
        str1 = ParcelReader.createString(src, header);
        break;
      case 4:
        int1 = ParcelReader.readInt(src, header);
        break;
      case 5:
        int2 = ParcelReader.readInt(src, header);
        break;
      case 6:
        bool2 = ParcelReader.readBoolean(src, header);
        break;
      case 7:
        bool1 = ParcelReader.readBoolean(src, header);
        break;
      case 8:
        str0 = ParcelReader.createString(src, header);
        break;
      default:
        // An unlisted id is passed over instead of ending the read, so extra fields in the input
        // do not cause a failure.
        ParcelReader.skipUnknownField(src, header);
        break;
      }
    }
    
    // Reaching end exactly is required. The constructor gets the values in field-id order 1
    // through 8, and any field that was absent stays 0, null or false.
    if (src.dataPosition() == end)
      return new com.google.android.gms.wearable.c(int0, str2, str1, int1, int2, bool2, bool1, str0);
    else
      throw new ParcelReadException("Overread allowed size end=" + end, src);
  }
  
  public com.google.android.gms.wearable.c[] createArray(int size) {
    return new com.google.android.gms.wearable.c[size];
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
