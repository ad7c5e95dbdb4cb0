package com.yandex.auth.util;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text watcher that reacts once typing pauses: every change re-arms a short delay, and when it runs
 * out {@link #run()} calls {@link #onTextEdited()} on the main thread.
 */
public abstract class DelayedTask implements TextWatcher, Runnable {
    /**
     * Three keystrokes 100 ms apart give one call, 300 ms after the last one.
     */
    private static final long DELAY_MILLIS = 300;

    /**
     * Main looper: onTextEdited runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Called on the main thread after the text stopped changing.
     */
    protected void onTextEdited() {
    }

    @Override
    public void run() {
        onTextEdited();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Removing first keeps at most one run pending, so there is no call per keystroke.
        handler.removeCallbacks(this);
        handler.postDelayed(this, DELAY_MILLIS);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
