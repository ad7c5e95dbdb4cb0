/*
 * Pushes cell information to native code whenever the cell location or service state changes. Both
 * callbacks ignore their argument, build a fresh GsmCellInfo from
 * CoreApplication.applicationContext, and send its fields with mccMnc in the mcc position.
 */
package ru.yandex.core;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

import unnamed.GsmCellInfo;

final class TelephonyListener extends PhoneStateListener {
    private static native void signal(boolean valid, int cellId, int locationAreaCode, String mnc, String mcc);

    @Override
    public void onCellLocationChanged(CellLocation location) {
        super.onCellLocationChanged(location);
        GsmCellInfo info = GsmCellInfo.fromContext(CoreApplication.applicationContext);
        signal(info.valid, info.cellId, info.locationAreaCode, info.mnc, info.mccMnc);
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        super.onServiceStateChanged(serviceState);
        GsmCellInfo info = GsmCellInfo.fromContext(CoreApplication.applicationContext);
        signal(info.valid, info.cellId, info.locationAreaCode, info.mnc, info.mccMnc);
    }
}
