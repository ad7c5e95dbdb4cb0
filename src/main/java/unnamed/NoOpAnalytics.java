/*
 * Analytics implementation that records nothing: every report and setter ignores its arguments,
 * and isEnabled reports false whatever setEnabled received. AnalyticsHolder hands out this class.
 */
package unnamed;

import android.os.Bundle;

public class NoOpAnalytics implements Analytics {

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public void setDefaults(Bundle args) {
    }

    @Override
    public void reportEvent(String event, Bundle params) {
    }

    @Override
    public void reportError(String event, Bundle categoryParams) {
    }

    @Override
    public void reportTiming(String category, Bundle categoryParams) {
    }

    @Override
    public void reportEventWithLabel(String categoryName, String description, Bundle categoryParams) {
    }

    @Override
    public void reportScreen(String path) {
    }
}
