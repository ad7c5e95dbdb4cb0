/*
 * Writes and rebuilds t objects as one tagged parcel segment: writeToParcel opens a header, writes
 * field a under id 1, b under id 2 and c as a typed array under id 3, then closes the header.
 * fromParcel reads fields back by id until the segment ends, rebuilding array elements with
 * c.CREATOR. createFromParcel and newArray only delegate.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.c;
import com.google.android.gms.wearable.internal.t;

public class IntParcelableArrayCreator implements Parcelable.Creator<t> {
    public static void writeToParcel(t param, Parcel out, int flags) {
        int dataPos = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeInt(out, 1, param.a);
        ParcelWriter.writeInt(out, 2, param.b);
        ParcelWriter.writeTypedArray(out, 3, param.c, flags, false);
        ParcelWriter.finishObjectHeader(out, dataPos);
    }

    public t fromParcel(Parcel in) {
        // segEnd is the end position returned for this object's segment; the loop reads only up to
        // it.
        int segEnd = ParcelReader.validateObjectHeader(in);
        int first = 0;
        int second = 0;
        c[] items = null;
        // Field order does not matter; ids never seen keep 0 or a null array, and unknown ids are
        // skipped.
        while(in.dataPosition() < segEnd) {
            int seg = ParcelReader.readHeader(in);
            switch(ParcelReader.getFieldId(seg)) {
                case 1: {
                    first = ParcelReader.readInt(in, seg);
                    break;
                }
                case 2: {
                    second = ParcelReader.readInt(in, seg);
                    break;
                }
                case 3: {
                    items = ParcelReader.createTypedArray(in, seg, c.CREATOR);
                    break;
                }
                default: {
                    ParcelReader.skipUnknownField(in, seg);
                    break;
                }
            }
        }
        // Ending past segEnd means a field consumed more than its segment held, so the parcel is
        // rejected with ParcelReadException.
        if(in.dataPosition() != segEnd)
            throw new ParcelReadException("Overread allowed size end=" + segEnd, in);
        return new t(first, second, items);
    }

    public t[] createArray(int size) {
        return new t[size];
    }

    @Override
    public t createFromParcel(Parcel in) {
        return fromParcel(in);
    }

    @Override
    public t[] newArray(int size) {
        return createArray(size);
    }
}
