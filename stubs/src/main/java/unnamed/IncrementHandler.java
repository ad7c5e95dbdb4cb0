package unnamed;

import android.os.Looper;

/**
 * Stand-in for the play-services client library's cache of event increments flushed on a looper at
 * an interval: only the members the unnamed/ files call.
 */
public abstract class IncrementHandler {
    private final Looper looper;
    private final int flushIntervalMillis;

    protected IncrementHandler(Looper looper, int flushIntervalMillis) {
        this.looper = looper;
        this.flushIntervalMillis = flushIntervalMillis;
    }

    protected abstract void onIncrement(String eventId, int amount);
}
