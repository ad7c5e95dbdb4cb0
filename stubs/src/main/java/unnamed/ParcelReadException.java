package unnamed;

import android.os.Parcel;

/**
 * Stand-in for the play-services client library's error of a tagged-field parcel read: only the
 * members the unnamed/ files call.
 */
public class ParcelReadException extends RuntimeException {

    public ParcelReadException(String message, Parcel parcel) {
        super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
    }
}
