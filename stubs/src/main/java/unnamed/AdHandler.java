package unnamed;

import android.os.Handler;

/**
 * Stand-in for the play-services client library's handler that runs ad refreshes: only the members
 * the unnamed/ files call.
 */
public class AdHandler {
    private final Handler handler;

    public AdHandler(Handler handler) {
        this.handler = handler;
    }

    public boolean postDelayed(Runnable task, long delayMillis) {
        return handler.postDelayed(task, delayMillis);
    }

    public void removeCallbacks(Runnable task) {
        handler.removeCallbacks(task);
    }
}
