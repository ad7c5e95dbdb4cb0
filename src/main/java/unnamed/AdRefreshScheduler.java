/*
 * Schedules one delayed callback on a handler that hands the stored pendingAd to a requester, and
 * lets callers cancel it, pause it and resume it. scheduled, pendingAd, paused and delayMillis are
 * shared by every method and by the posted task. While one refresh is scheduled, further schedule
 * calls are logged and ignored. A refresh scheduled while paused is only recorded, and
 * resumeRefresh posts it later.
 */
package unnamed;

import java.lang.ref.WeakReference;

@KeepAnnotation
public class AdRefreshScheduler {
    /**
     * The ad that the next run hands to the requester. cancelRefresh leaves it set.
     */
    com.google.android.gms.internal.av pendingAd;
    /**
     * True from a scheduleRefreshAfter call until the task runs or is cancelled. It stays true
     * across pause so that resume knows to post again.
     */
    boolean scheduled = false;

    private final Runnable refreshTask;
    private final AdHandler handler;

    private boolean paused = false;
    /**
     * The delay of the last accepted schedule. It is reused in full on resume.
     */
    private long delayMillis = 0;

    public AdRefreshScheduler(com.google.android.gms.internal.u adRequester) {
        this(adRequester, new AdHandler(AdUtils.handler));
    }

    AdRefreshScheduler(final com.google.android.gms.internal.u adRequester, AdHandler handler) {
        this.handler = handler;

        refreshTask = new Runnable() {
            // A weak reference, so a posted task does not keep the requester reachable. If the
            // requester has been collected, the run does nothing.
            private final WeakReference<com.google.android.gms.internal.u> adRequesterRef = new WeakReference<com.google.android.gms.internal.u>(adRequester);

            @Override
            public void run() {
                // The flag is cleared before the requester is called, so a new refresh can be
                // scheduled from this point on.
                scheduled = false;
                final com.google.android.gms.internal.u adRequester = adRequesterRef.get();
                if (adRequester != null) {
                    adRequester.b(pendingAd);
                }
            }
        };
    }

    public void cancelRefresh() {
        scheduled = false;
        handler.removeCallbacks(refreshTask);
    }

    public void scheduleRefresh(com.google.android.gms.internal.av ad) {
        // The default delay is 60000 ms, that is one minute.
        scheduleRefreshAfter(ad, 60000);
    }

    public void scheduleRefreshAfter(com.google.android.gms.internal.av ad, long delayMillis) {
        if (scheduled) {
            AdLog.error("An ad refresh is already scheduled.");
            return;
        }
        pendingAd = ad;
        this.scheduled = true;
        this.delayMillis = delayMillis;

        // When paused, the values are stored but nothing is posted. resumeRefresh posts the task
        // later with the stored delay.
        if (!paused) {
            AdLog.debug("Scheduling ad refresh "
                    + delayMillis + " milliseconds from now.");
            handler.postDelayed(refreshTask, delayMillis);
        }
    }

    public void pauseRefresh() {
        paused = true;
        if (scheduled) {
            // The callback is removed but scheduled stays true, so the pending refresh survives
            // the pause.
            handler.removeCallbacks(refreshTask);
        }
    }

    public void resumeRefresh() {
        paused = false;
        if (scheduled) {
            // The flag is cleared first because scheduleRefreshAfter rejects calls while scheduled
            // is true. Resume posts the full stored delay again, not the time that was left. For
            // example, a 60000 ms refresh paused after 50000 ms fires 60000 ms after resume.
            scheduled = false;
            scheduleRefreshAfter(pendingAd, delayMillis);
        }
    }

    public boolean isScheduled() {
        return scheduled;
    }
}
