package com.google.android.gms.wearable.internal;

import android.content.IntentFilter;
import unnamed.DataListener;
import unnamed.ListenerHolder;
import unnamed.ResultCallback;

/**
 * Stand-in for the play-services client class com.google.android.gms.wearable.internal.aw: only
 * the members the unnamed/ files call. It is the wearable service; each call reports to the
 * callback it is given.
 */
public interface aw {
    void b(ResultCallback callback);

    void c(ResultCallback callback);

    void a(ResultCallback callback, ListenerHolder listener);

    void b(ResultCallback callback, ListenerHolder listener);

    void a(ResultCallback callback, DataListener listener);

    void a(ResultCallback callback, DataListener listener, IntentFilter[] filters);

    void a(ResultCallback callback, String path, String host, byte[] payload);
}
