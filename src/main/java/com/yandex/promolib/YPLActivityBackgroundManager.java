/*
 * Tells a fresh app start from moving between activities. A resume counts as fresh only after a
 * pause longer than one second. All state is static and shared: a weak map of registered
 * activities, the last pause time and a pause flag.
 */
package com.yandex.promolib;

import android.app.Activity;

import java.util.WeakHashMap;

class YPLActivityBackgroundManager {
    private static final String TAG = YPLActivityBackgroundManager.class.getSimpleName();

    static final long PAUSE_TIME_THRESHOLD = 1 * 1000;
    private static WeakHashMap<Activity, Object> mActivityManagement = new WeakHashMap<Activity, Object>();
    /**
     * Starts 2000 thresholds in the past, so the first resume passes the time check, as it also
     * does after resetPauseTime.
     */
    private static long mLastPauseTime = System.currentTimeMillis() - 2000 * PAUSE_TIME_THRESHOLD;

    static boolean mPauseState = true;

    static final boolean onResumeActivity(Activity activity) {
        mPauseState = false;
        // Pausing at t and resuming at t+500 ms gives false; only a reset registers the activity,
        // which onPauseActivity removes again.
        final boolean reset =
                mActivityManagement.size() <= 0
                && (System.currentTimeMillis() - mLastPauseTime) > PAUSE_TIME_THRESHOLD;
        if (reset) {
            mActivityManagement.put(activity, null);
        }
        return reset;
    }

    static final void onPauseActivity(Activity activity) {
        mPauseState = true;
        mLastPauseTime = System.currentTimeMillis();
        mActivityManagement.remove(activity);
    }

    static final long getLastPauseTime() {
        return mLastPauseTime;
    }

    static final boolean isPauseState() {
        return mPauseState;
    }

    static final void resetPauseTime() {
        mLastPauseTime = 0;
    }
}
