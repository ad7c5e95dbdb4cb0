/*
 * One-shot request: start posts a task to the calling thread's Looper, which that thread must
 * have, and the task reports the cached signal strength to native code; cancel only sets a flag
 * the task checks.
 */
package ru.yandex.core;

import android.os.Handler;

public final class SignalStrengthRequest {
    static int lastSignalStrength;
    static boolean lastSignalStrengthKnown;
    
    boolean cancelled = false;

    /*jlong*/ long nativeHandle;
    
    public SignalStrengthRequest(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }
    
    void start() {
        new Handler().post(new SignalStrengthRequest$1(this));
    }
    
    void cancel() {
        cancelled = true;
    }
    
    static native void signal(/*jlong*/ long nativeHandle, boolean valid, int signal);
}
