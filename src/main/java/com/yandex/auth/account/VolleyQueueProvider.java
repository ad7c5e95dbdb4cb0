/*
 * Lazily creates and caches two Volley request queues, one for the TEST affinity and one for all
 * others. Double-checked locking on a single shared lock ensures each queue is built at most once.
 */
package com.yandex.auth.account;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes;
import com.yandex.auth.util.AppContextWrapper;
import com.android.volley.RequestQueue;

/** Singleton class providing AM instance of request queue. */
public final class VolleyQueueProvider {
    /**
     * volatile so that a queue assigned inside the lock is seen fully built by threads that read
     * it outside the lock.
     */
    private static volatile RequestQueue queue;
    private static volatile RequestQueue testQueue;

    private static final Object lock = new Object();

    public static RequestQueue getQueue(AmConfig config) {
        final boolean test = AmTypes.Affinity.TEST == config.getAffinity();
        return getQueue(test);
    }

    /**
     * The second null check inside the lock stops a thread that was waiting on the lock from
     * building a duplicate queue.
     */
    public static RequestQueue getQueue(boolean forTest) {
        if (getCachedQueue(forTest) == null) {
            synchronized (lock) {
                if (getCachedQueue(forTest) == null) {
                    RequestQueue qb = RequestQueueFactory.createRequestQueue(AppContextWrapper.getInstance(), forTest);
                    if (forTest) {
                        testQueue = qb;
                    } else {
                        queue = qb;
                    }
                }
            }
        }
        return getCachedQueue(forTest);
    }

    private static RequestQueue getCachedQueue(boolean forTest) {
        return forTest ? testQueue : queue;
    }
}
