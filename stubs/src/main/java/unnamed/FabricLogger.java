package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the crash-reporting SDK's entry point and logger (the SDK can't be had here): init
 * records nothing, and the logger writes to the device log only.
 */
public final class FabricLogger {
    private static final FabricLogger LOGGER = new FabricLogger();

    private FabricLogger() {
    }

    public static void init(Context context, FabricKit kit) {
    }

    public static FabricLogger getLogger() {
        return LOGGER;
    }

    public void d(String tag, String message) {
        Log.d(tag, message);
    }

    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public void log(String tag, String message) {
        Log.i(tag, message);
    }

    public void e(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
