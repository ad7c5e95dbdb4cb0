/*
 * Task posted by TelephonyNetworkInfoRequest.start: unless the request was cancelled before it
 * runs, it builds a GsmCellInfo from the captured application context and sends its fields to
 * native code, with mccMnc in the mcc position.
 */
package ru.yandex.core;

import android.content.Context;

import unnamed.GsmCellInfo;

class TelephonyNetworkInfoRequest$1 implements Runnable {
	final TelephonyNetworkInfoRequest request; final Context context;

    TelephonyNetworkInfoRequest$1(TelephonyNetworkInfoRequest paramTelephonyNetworkInfoRequest, Context paramContext) {
        this.request = paramTelephonyNetworkInfoRequest;
        this.context = paramContext;
    }

    @Override
    public void run() {
        if (this.request.cancelled)
            return;
        GsmCellInfo localGsmCellInfo = GsmCellInfo.fromContext(this.context);
        TelephonyNetworkInfoRequest.signal(this.request.nativeHandle, localGsmCellInfo.valid, localGsmCellInfo.cellId, localGsmCellInfo.locationAreaCode, localGsmCellInfo.mnc, localGsmCellInfo.mccMnc);
    }
}
