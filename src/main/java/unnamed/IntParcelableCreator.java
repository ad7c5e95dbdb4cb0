/*
 * Writes and rebuilds r objects as one tagged parcel segment: writeToParcel opens a header, writes
 * field a under id 1, b under id 2 and c as a single parcelable under id 3, then closes the
 * header. fromParcel reads fields back by id until the segment ends, rebuilding the parcelable
 * with c.CREATOR. createFromParcel and newArray only delegate.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.c;
import com.google.android.gms.wearable.internal.r;

public class IntParcelableCreator implements Parcelable.Creator<r> {
    public static void writeToParcel(r param, Parcel out, int flags) {
        int dataPos = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeInt(out, 1, param.a);
        ParcelWriter.writeInt(out, 2, param.b);
        ParcelWriter.writeParcelable(out, 3, param.c, flags, false);
        ParcelWriter.finishObjectHeader(out, dataPos);
    }

    public r fromParcel(Parcel in) {
        // segEnd is the end position returned for this object's segment; the loop reads only up to
        // it.
        int segEnd = ParcelReader.validateObjectHeader(in);
        int first = 0;
        int second = 0;
        c item = null;
        // Field order does not matter; ids never seen keep 0 or null, and unknown ids are skipped.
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
                    item = ParcelReader.createParcelable(in, seg, c.CREATOR);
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
        return new r(first, second, item);
    }

    public r[] createArray(int size) {
        return new r[size];
    }

    @Override
    public r createFromParcel(Parcel in) {
        return fromParcel(in);
    }

    @Override
    public r[] newArray(int size) {
        return createArray(size);
    }
}
