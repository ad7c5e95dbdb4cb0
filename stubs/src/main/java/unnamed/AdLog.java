package unnamed;

import android.util.Log;

/**
 * Stand-in for the play-services client library's ads logger: only the members the unnamed/ files
 * call.
 */
public final class AdLog {
    private static final String TAG = "Ads";

    private AdLog() {
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
