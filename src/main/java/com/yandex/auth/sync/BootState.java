package com.yandex.auth.sync;

/**
 * Process-wide flag set while the authentication service is being switched on, so account change
 * events caused by that start are not synced back.
 */
public final class BootState {
    private static final BootState instance = new BootState();

    /**
     * Volatile: a write on one thread is seen by readers on other threads without a lock.
     */
    public volatile boolean bootInProgress;

    private BootState() {
    }

    public static BootState getInstance() {
        return instance;
    }
}
