/*
 * Holds one wireless network sighting and writes it to a NativeParcel: the bssid bytes, then
 * signalStrength.
 */
package ru.yandex.feedback;

import unnamed.NativeParcel;
import unnamed.NativeParcelable;

public final class WlanNetworkInfo implements NativeParcelable {
    public byte[] bssid;
    public int signalStrength;

    @Override
    public void writeToNativeParcel(final NativeParcel parcel) {
        // Uses writeBytes rather than the writeOptionalBytes form that FeedbackData uses for
        // arrays that may be null.
        parcel.writeBytes(bssid);
        parcel.writeInt(signalStrength);
    }
}
