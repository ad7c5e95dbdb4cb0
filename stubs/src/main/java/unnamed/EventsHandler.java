package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Stand-in for the crash SDK's session-analytics events handler (see BaseCallback2): runs work on
 * its executor and hands each event to its current strategy.
 */
public abstract class EventsHandler<T> {
    protected final ScheduledExecutorService executor;
    protected BaseCallback2<T> strategy;

    public EventsHandler(Context context, BaseCallback2<T> strategy, BufferedFileStorage storage,
                         ScheduledExecutorService executor) {
        this.strategy = strategy;
        this.executor = executor;
    }

    protected abstract BaseCallback2<T> createStrategy();

    /** Records the event on the executor; nothing is sent, so sendNow changes nothing. */
    public void addEvent(final T event, boolean sendNow) {
        executeAsync(new Runnable() {
            @Override
            public void run() {
                strategy.recordEvent(event);
            }
        });
    }

    protected void executeAsync(Runnable task) {
        executor.submit(task);
    }

    protected void executeSync(Runnable task) {
        try {
            executor.submit(task).get();
        } catch (Exception e) {
            Log.e("Fabric", "Failed to run analytics task", e);
        }
    }
}
