package com.yandex.auth.util;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows a message as a long toast; posted to the activity's UI thread.
 */
public final class ToastRunnable implements Runnable {
    private final Activity activity;
    private final String message;

    public ToastRunnable(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        // Toast needs a thread with a looper, so run this on the UI thread.
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
