package unnamed;

import android.content.Context;

/**
 * Stand-in for the crash SDK's app helper: the icon resource that the manifest gives the app.
 */
public final class AppUtils {
    private AppUtils() {
    }

    public static int getAppIconResourceId(Context context) {
        return context.getApplicationInfo().icon;
    }
}
