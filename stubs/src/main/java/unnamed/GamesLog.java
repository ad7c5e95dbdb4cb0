package unnamed;

import android.util.Log;

/**
 * Stand-in for the play-services client library's games logger: only the members the unnamed/
 * files call.
 */
public final class GamesLog {

    private GamesLog() {
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
