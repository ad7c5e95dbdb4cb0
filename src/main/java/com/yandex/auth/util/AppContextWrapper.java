/*
 * Holds one process-wide ContextWrapper around the first context passed to initialize, and later
 * initialize calls are ignored. getInstance blocks its callers until initialize has run, and
 * notifyAll on the shared lock wakes them.
 */
package com.yandex.auth.util;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Обёртка над полученным контекстом. getInstance() ждёт, пока обёртка не будет создана.
 */
public class AppContextWrapper extends ContextWrapper {
    private final static String TAG = AuthUtils.getLogTag(AppContextWrapper.class);
    private static volatile AppContextWrapper instance = null;
    private static final Object lock = new Object();

    private AppContextWrapper(Context base) {
        super(base);
    }

    public static void initialize(Context context) {
        new StringBuilder("Start create wrapper context: ").append(context);
        // Double-checked creation; instance is volatile, so a thread that sees it non-null also
        // sees the fully built wrapper.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppContextWrapper(context);
                    lock.notifyAll();
                }
            }
        }
    }

    public static AppContextWrapper getInstance() {
        // Loops because wait can return spuriously or on interrupt; it returns only once instance
        // is set.
        while (instance == null) {
            synchronized (lock) {
                try {
                    if (instance == null) {
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                }
            }
        }
        return instance;
    }

}
