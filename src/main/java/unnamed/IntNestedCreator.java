/*
 * Writes and rebuilds x objects as one tagged parcel segment: writeToParcel opens a header, writes
 * field a under id 1, b under id 2 and c as a nested parcelable under id 3, then closes the
 * header. fromParcel reads fields back by id until the segment ends. createFromParcel and newArray
 * are the Parcelable.Creator entry points and only delegate.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.m;
import com.google.android.gms.wearable.internal.x;

public class IntNestedCreator implements Parcelable.Creator<x> {
    public static void writeToParcel(x param, Parcel out, int flags) {
        int dataPos = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeInt(out, 1, param.a);
        ParcelWriter.writeInt(out, 2, param.b);
        ParcelWriter.writeParcelable(out, 3, param.c, flags, false);
        ParcelWriter.finishObjectHeader(out, dataPos);
    }

    public x fromParcel(Parcel in) {
        // segEnd is the end position returned for this object's segment; reading stops there.
        int segEnd = ParcelReader.validateObjectHeader(in);
        int first = 0;
        int second = 0;
        m nested = null;
        // Fields may arrive in any order; ids never seen keep their defaults of 0 or null, and
        // unknown ids are skipped rather than failing.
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
                    nested = ParcelReader.createParcelable(in, seg, m.CREATOR);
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
        return new x(first, second, nested);
    }

    public x[] createArray(int size) {
        return new x[size];
    }

    @Override
    public x createFromParcel(Parcel in) {
        return fromParcel(in);
    }

    @Override
    public x[] newArray(int size) {
        return createArray(size);
    }
}
