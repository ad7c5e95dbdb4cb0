/*
 * Writes and rebuilds v objects as one tagged parcel segment: writeToParcel opens a header, writes
 * field a under id 1, b under id 2 and c as a typed list under id 3, then closes the header.
 * fromParcel reads fields back by id until the segment ends, rebuilding list elements with
 * ak.CREATOR. createFromParcel and newArray only delegate.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.ak;
import com.google.android.gms.wearable.internal.v;

import java.util.ArrayList;

public class IntParcelableListCreator implements Parcelable.Creator<v> {
    public static void writeToParcel(v param, Parcel out, int flags) {
        int dataPos = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeInt(out, 1, param.a);
        ParcelWriter.writeInt(out, 2, param.b);
        // Unlike the other fields, the list write takes no flags argument.
        ParcelWriter.writeTypedList(out, 3, param.c, false);
        ParcelWriter.finishObjectHeader(out, dataPos);
    }

    public v fromParcel(Parcel in) {
        // segEnd is the end position returned for this object's segment; the loop reads only up to
        // it.
        int segEnd = ParcelReader.validateObjectHeader(in);
        int first = 0;
        int second = 0;
        ArrayList<ak> items = null;
        // Field order does not matter; ids never seen keep 0 or a null list, and unknown ids are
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
                    items = ParcelReader.createTypedList(in, seg, ak.CREATOR);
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
        return new v(first, second, items);
    }

    public v[] createArray(int size) {
        return new v[size];
    }

    @Override
    public v createFromParcel(Parcel in) {
        return fromParcel(in);
    }

    @Override
    public v[] newArray(int size) {
        return createArray(size);
    }
}
