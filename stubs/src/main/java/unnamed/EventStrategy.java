package unnamed;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Stand-in for the crash SDK's enabled events strategy (see BaseCallback2), which would store the
 * events and upload them through its uploader on a schedule: the SDK's server can't be had, so it
 * records nothing and schedules no upload.
 */
public abstract class EventStrategy<T> implements BaseCallback2<T> {
    protected final Context context;
    protected final BufferedFileStorage eventStorage;

    public EventStrategy(Context context, ScheduledExecutorService executor,
                         BufferedFileStorage eventStorage) {
        this.context = context;
        this.eventStorage = eventStorage;
    }

    public abstract Uploader getCache();

    @Override
    public void recordEvent(T event) {
    }

    protected void schedule(int interval) {
    }
}
