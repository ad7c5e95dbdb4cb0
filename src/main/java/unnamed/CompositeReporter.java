/*
 * Fans each ReporterListener call out to every registered listener in registration order, so one
 * shared instance can drive several analytics reporters. Registration skips null and already
 * present listeners. addListener and the lifecycle and event methods hold the instance lock while
 * iterating; the two user info methods iterate without it.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CompositeReporter implements ReporterListener {

	private List<ReporterListener> listeners = new ArrayList<ReporterListener>();

	CompositeReporter() {};

	/**
	 * Returns the single instance created eagerly in CompositeReporterHolder.
	 */
	public static CompositeReporter getInstance() {
		return CompositeReporterHolder.instance;
	}

	public synchronized void addListener(ReporterListener listener) {
		// contains compares with equals, so a listener equal to one already added is skipped too.
		if (listener != null && !this.listeners.contains(listener)) {
			this.listeners.add(listener);
		}
	}

	@Override
	public synchronized void onResume(Activity activity) {
		for (ReporterListener listener : this.listeners) {
			listener.onResume(activity);
		}
	};

	@Override
	public synchronized void onPause(Activity activity) {
		for (ReporterListener listener : this.listeners) {
			listener.onPause(activity);
		}
	};

	@Override
	public synchronized void reportEvent(String eventName) {
		for (ReporterListener listener : this.listeners) {
			listener.reportEvent(eventName);
		}
	};

	@Override
	public synchronized void reportEventWithAttributes(String eventName, Map<String, String> attributes) {
		for (ReporterListener listener : this.listeners) {
			listener.reportEventWithAttributes(eventName, attributes);
		}
	};

	@Override
	public void setUserInfo(UserInfoSource userInfo) {
		for (ReporterListener listener : this.listeners) {
			listener.setUserInfo(userInfo);
		}
	}

	@Override
	public void reportUserInfo(UserInfoSource userInfo) {
		for (ReporterListener listener : this.listeners) {
			listener.reportUserInfo(userInfo);
		}
	}
}
