package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the play-services client library's tagged logger (the Drive logger): only the
 * members the unnamed/ files call.
 */
public final class Logger3 {
    private final String tag;

    public Logger3(String tag) {
        this.tag = tag;
    }

    public void logWithContext(Context context, String prefix, String message,
            Throwable throwable) {
        Log.e(tag, prefix + ": " + message, throwable);
    }

    public void logMessage(String prefix, String message) {
        Log.i(tag, prefix + ": " + message);
    }

    public void logError(String prefix, String message, Throwable throwable) {
        Log.e(tag, prefix + ": " + message, throwable);
    }

    public void logDebug(String prefix, String message) {
        Log.d(tag, prefix + ": " + message);
    }

    public void logTrace(String prefix, String message) {
        Log.v(tag, prefix + ": " + message);
    }
}
