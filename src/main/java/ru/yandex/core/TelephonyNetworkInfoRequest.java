/*
 * One-shot request for cell network information: start captures the application context and posts
 * the lookup to the calling thread's Looper, so that thread must have one. cancel only sets a
 * flag, stopping a lookup that has not yet run.
 */
package ru.yandex.core;

import android.content.Context;
import android.os.Handler;

public final class TelephonyNetworkInfoRequest {
    static native void signal(long nativeHandle, boolean valid,
            int cellId, int locationAreaCode, String mnc, String mcc);
    
    boolean cancelled = false;

    /*jlong*/ long nativeHandle;

    public TelephonyNetworkInfoRequest(/*jlong*/ long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    public void start() {
        Handler handler = new Handler();
        Context applicationContext = CoreApplication.applicationContext;
        handler.post(new TelephonyNetworkInfoRequest$1(this, applicationContext));
    }

    public void cancel() {
        cancelled = true;
    }
}
