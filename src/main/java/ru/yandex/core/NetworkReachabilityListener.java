/*
 * Reports network reachability changes to native code: each connectivity broadcast recomputes a
 * status of 0, 1 or 2 and calls signal only when it differs from the previous one. start registers
 * the receiver and cancel unregisters it, so cancel must follow start.
 */
package ru.yandex.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkReachabilityListener extends BroadcastReceiver {

    private long nativeHandle;
    private Context ctx;
    private boolean cancelled = false;
    /**
     * Starting at -1, outside 0–2, makes the first broadcast after start always signal.
     */
    private int lastStatus = -1;

    NetworkReachabilityListener(long nativeHandle, Context ctx) {
        this.nativeHandle = nativeHandle;
        this.ctx = ctx;
    }

    // 0: not reachable, 1: reachable via a non-mobile network, 2: reachable via a mobile network
    static int getNetworkReachabilityStatus(final Context ctx) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo == null) {
            return 0;
        }

        final NetworkInfo.State state = networkInfo.getState();

        if (state.equals(NetworkInfo.State.DISCONNECTED)
                || state.equals(NetworkInfo.State.DISCONNECTING)
                || state.equals(NetworkInfo.State.UNKNOWN)) {
            return 0;
        }

        // Mobile types give 2 and anything else, such as TYPE_WIFI, gives 1; CONNECTING and
        // SUSPENDED states count as reachable.
        switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_MMS:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
                return 2;
            default:
                return 1;
        }
    }

    void start() {
        ctx.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    void cancel() {
        // Set before unregistering so any broadcast handled after this point does nothing.
        cancelled = true;
        ctx.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!cancelled) {
            final int status = getNetworkReachabilityStatus(context);

            if (status != lastStatus) {
                lastStatus = status;
                // Only the change is reported; the status itself stays in lastStatus.
                signal(nativeHandle);
            }
        }
    }

    private static native void signal(long nativeHandle);
}
