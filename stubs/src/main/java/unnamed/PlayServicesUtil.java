package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the play-services client library's availability check of the services: only the
 * members the unnamed/ files call. They are not on this device, so the check answers 1 (service
 * missing) and no dialog is shown.
 */
public final class PlayServicesUtil {
    public static final int SERVICE_MISSING = 1;

    private PlayServicesUtil() {
    }

    public static int checkAvailability(Context context) {
        // Context ignored; the library checks the device.
        return SERVICE_MISSING;
    }

    public static boolean showErrorDialog(int errorCode, Activity activity, int requestCode) {
        return false;
    }
}
