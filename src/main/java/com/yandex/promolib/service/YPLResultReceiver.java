/*
 * Forwards each result delivered to this ResultReceiver to the ResultCallback2 set by setListener,
 * on the thread of the Handler given to the constructor; results that arrive while no listener is
 * set are dropped.
 */
package com.yandex.promolib.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import unnamed.ResultCallback2;

public class YPLResultReceiver extends ResultReceiver {
    public final static int RESULT_CODE_SUCCESS=2;
    public final static String RESULT_RECEIVER_EXTRA="RESULT_RECEIVER_OBJ";
    public final static String DST_PACKAGE_EXTRA="DST_PKG";


    private ResultCallback2 listener;

    public YPLResultReceiver(final Handler ui) {
        super(ui);
    }

    public void setListener(final ResultCallback2 listener) {
        this.listener=listener;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // The listener may be set later or never, so a null check guards the call.
        if (listener!=null) {
            listener.onReceiveResult(resultCode, resultData);
        }
    }
}
