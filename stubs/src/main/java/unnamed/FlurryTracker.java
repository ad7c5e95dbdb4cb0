package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics SDK's reporter (the SDK can't be had here): it takes the app's
 * reports and sends nothing.
 */
public class FlurryTracker implements ReporterListener {

    public FlurryTracker(Context context) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void setUserInfo(UserInfoSource userInfo) {
    }

    @Override
    public void reportEvent(String eventName) {
    }

    @Override
    public void reportEventWithAttributes(String eventName, Map<String, String> attributes) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void reportUserInfo(UserInfoSource userInfo) {
    }
}
