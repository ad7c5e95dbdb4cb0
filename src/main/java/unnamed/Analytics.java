/*
 * Reporting contract for screens, events, errors and timings, each with bundled parameters, plus
 * an on/off switch; NoOpAnalytics is the only implementation here.
 */
package unnamed;

import android.os.Bundle;

public interface Analytics {

    void setDefaults(Bundle args);

    void reportScreen(String path);

    void reportEvent(String event, Bundle params);

    void reportEventWithLabel(String event, String label, Bundle categoryParams);


    public void setEnabled(boolean enabled);

    public boolean isEnabled();


    void reportError(String hitType, Bundle params);

    void reportTiming(String category, Bundle params);
}
