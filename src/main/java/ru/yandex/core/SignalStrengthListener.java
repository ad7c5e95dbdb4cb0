/*
 * Converts each reported ASU signal strength to dBm for native code, so asu 10 gives 20 - 113 =
 * -93.
 */
package ru.yandex.core;

import android.telephony.PhoneStateListener;

final class SignalStrengthListener extends PhoneStateListener {
    private static native void signal(int signal);

    @Override
    public void onSignalStrengthChanged(int asu) {
        super.onSignalStrengthChanged(asu);
        int dBm = asu * 2 - 113;
        signal(dBm);
    }
}
