/*
 * Runs one asynchronous Wi-Fi scan and passes the access points found to native code through the
 * static signal method. start registers for the scan-results broadcast and arms a 2.5 s timeout,
 * and whichever fires first reads the current scan results and posts them to the handler. The
 * timeout flag makes sure only one result is reported, and cancelled suppresses any report still
 * queued after cancel.
 */
package ru.yandex.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import java.util.List;

public final class WifiScanRequest extends BroadcastReceiver implements Handler.Callback {
    private final static int MSG_WIFI_SCAN_TIMEOUT = 1;
    
    private Context ctx;
    private Handler handler;
    boolean cancelled = false;
    /**
     * Set once a result has been or will be reported; later broadcasts check it to avoid a second
     * native call.
     */
    private boolean timeout = false;
    
    long nativeHandle;
    
    public WifiScanRequest(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }
    
    /**
     * Scans wifi and passes the result to the nativeHandle instance. The native callback is called
     * on the thread where this method runs.
     */
    void start() {
        ctx = CoreApplication.applicationContext;
        // The handler is bound to the Looper of the thread calling start, which is where the
        // timeout and every native call run.
        handler = new Handler(this);
    
        final WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        ctx.registerReceiver(this, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    
        if (wifi.isWifiEnabled() && wifi.startScan()) {
            // If no broadcast arrives within 2500 ms, handleMessage reports whatever scan results
            // are current.
            handler.sendEmptyMessageDelayed(MSG_WIFI_SCAN_TIMEOUT, 2500);
        } else {
            // wifi is disabled or scan failed to start: report an empty result
            timeout = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled) {
                        signal(nativeHandle, new String[0], new String[0], new int[0]);
                    }
                }
            });
        }
    }
    
    /**
     * Must follow start, since it uses ctx and handler. Setting cancelled stops runnables already
     * posted from reaching native code.
     */
    void cancel() {
        handler.removeMessages(MSG_WIFI_SCAN_TIMEOUT);
        ctx.unregisterReceiver(this);
        cancelled = true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The timeout is dropped because the broadcast now delivers the result.
        handler.removeMessages(MSG_WIFI_SCAN_TIMEOUT);
        // Once a result has been reported, a later broadcast is ignored to avoid a second native
        // call.
        if (!timeout) {
            timeout = true;
            signal(context);
        }
    }

    private void signal(Context context) {
        final WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        final List<ScanResult> scanResults = wifi.getScanResults();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    // getScanResults may return null, which is reported as three empty arrays.
                    int size = (scanResults != null) ? scanResults.size() : 0;
                    String[] bssids = new String[size];
                    String[] ssids = new String[size];
                    int[] levels = new int[size];
                    if (size > 0) {
                        int i = 0;
                        for (ScanResult r : scanResults) {
                            // The three arrays stay parallel, so index i describes one access
                            // point in each, and BSSIDs are upper-cased.
                            bssids[i] = r.BSSID.toUpperCase();
                            ssids[i] = r.SSID;
                            levels[i] = r.level;
                            i++;
                        }
                    }
                    signal(nativeHandle, bssids, ssids, levels);
                }
            } 
        });
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_WIFI_SCAN_TIMEOUT) {
            // The receiver stays registered, but setting timeout makes onReceive ignore any later
            // broadcast.
            timeout = true;
            signal(ctx);
            return true;
        }
        return false;
    }

    static native void signal(long nativeHandle, String[] bssids, String[] ssids, int[] levels);
}
