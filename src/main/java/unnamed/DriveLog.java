/*
 * Static logging helpers that forward to one shared Logger3 tagged GmsDrive.
 */
package unnamed;

import android.content.Context;

public final class DriveLog {
    private static final Logger3 logger = new Logger3("GmsDrive");

    public static void logWithContext(Context context, String tag, String message) {
        // A fresh Throwable is passed along, holding the stack at this call.
        logger.logWithContext(context, tag, message, new Throwable());
    }

    public static void logMessage(String tag, String message) {
        logger.logMessage(tag, message);
    }

    /**
     * The throwable comes before the message here, but it is passed after it to the logger.
     */
    public static void logError(String tag, Throwable throwable, String message) {
        logger.logError(tag, message, throwable);
    }

    public static void logDebug(String tag, String message) {
        logger.logDebug(tag, message);
    }

    public static void logTrace(String tag, String message) {
        logger.logTrace(tag, message);
    }
}
