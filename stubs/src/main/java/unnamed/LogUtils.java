package unnamed;

import android.content.Context;

/**
 * Stand-in for the crash SDK's error log: writes to the crash SDK's logger (FabricLogger).
 */
public final class LogUtils {
    private LogUtils() {
    }

    public static void logError(Context context, String message, Throwable error) {
        FabricLogger.getLogger().e("Fabric", message, error);
    }
}
