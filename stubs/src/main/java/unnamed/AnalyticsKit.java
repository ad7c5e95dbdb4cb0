package unnamed;

import android.content.Context;

/**
 * Stand-in for the crash SDK's session-analytics kit: the app starts only FabricKit, so this kit is
 * never started and has no context.
 */
public class AnalyticsKit {
    private static final AnalyticsKit INSTANCE = new AnalyticsKit();

    public static AnalyticsKit getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return null;
    }
}
