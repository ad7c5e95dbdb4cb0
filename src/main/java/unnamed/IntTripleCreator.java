/*
 * Writes and rebuilds p objects as one tagged parcel segment of three ints: writeToParcel opens a
 * header, writes a, b and c under ids 1, 2 and 3, then closes the header. fromParcel reads them
 * back by id until the segment ends. createFromParcel and newArray are the Parcelable.Creator
 * entry points and only delegate.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.p;

public class IntTripleCreator implements Parcelable.Creator<p> {
    public static void writeToParcel(p param, Parcel out, int flags) {
        int dataPos = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeInt(out, 1, param.a);
        ParcelWriter.writeInt(out, 2, param.b);
        ParcelWriter.writeInt(out, 3, param.c);
        ParcelWriter.finishObjectHeader(out, dataPos);
    }

    public p fromParcel(Parcel in) {
        // segEnd is the end position returned for this object's segment; the loop reads only up to
        // it.
        int segEnd = ParcelReader.validateObjectHeader(in);
        int first = 0;
        int second = 0;
        int third = 0;
        // Field order does not matter; an id never seen leaves its value at 0, and unknown ids are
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
                    third = ParcelReader.readInt(in, seg);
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
        return new p(first, second, third);
    }

    public p[] createArray(int size) {
        return new p[size];
    }

    @Override
    public p createFromParcel(Parcel in) {
        return fromParcel(in);
    }

    @Override
    public p[] newArray(int size) {
        return createArray(size);
    }
}
