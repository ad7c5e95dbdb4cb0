/*
 * Lazily creates one shared NoOpAnalytics on the first getAnalytics call and returns it
 * afterwards; the context argument is not used.
 */
package unnamed;

import android.content.Context;

public class AnalyticsHolder {
    public static final boolean DEBUG = false;

    private static Analytics instance;


    public static Analytics getAnalytics(Context context) {

        if (instance == null) {
            instance = new NoOpAnalytics();
        }

        return instance;
    }

}
