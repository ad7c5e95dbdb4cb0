package unnamed;

import android.app.Activity;

import java.util.Map;

/**
 * Sink for lifecycle, event and user-info reports; CompositeReporter fans calls out to several
 * implementations.
 */
public interface ReporterListener {
	public void onResume(Activity activity);
	public void setUserInfo(UserInfoSource userInfo);
	public void reportEvent(String eventName);
	public void reportEventWithAttributes(String eventName, Map<String, String> attributes);
	public void onPause(Activity activity);
	public void reportUserInfo(UserInfoSource userInfo);
}
