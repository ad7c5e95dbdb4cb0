/*
 * Sends reporter calls to one shared IReporter obtained from YandexMetricaInternal, choosing its
 * API key from whether the app is debuggable. The constructor initialises the library before
 * asking for the shared reporter, and every later method uses that reporter. Attribute maps and
 * UserInfoSource are converted the same way as in MetricaReporter.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.yandex.metrica.IReporter;
import com.yandex.metrica.UserInfo;
import com.yandex.metrica.YandexMetricaInternal;

import java.util.HashMap;
import java.util.Map;

public class SharedMetricaReporter implements ReporterListener {
	private static final String RELEASE_API_KEY = "<release-api-key>";
	private static final String DEBUG_API_KEY = "<debug-api-key>";

	IReporter reporter;

	public SharedMetricaReporter(Context context) {
		// Debuggable builds use DEBUG_API_KEY; all others use RELEASE_API_KEY.
		String apiKey = isDebuggable(context) ? DEBUG_API_KEY : RELEASE_API_KEY;
		YandexMetricaInternal.initialize(context);
		this.reporter = YandexMetricaInternal.sharedReporter(context, apiKey);

	}

	private boolean isDebuggable(Context context) {
		// Example: flags with FLAG_DEBUGGABLE set leave a nonzero mask and give true; any
		// combination without it gives false.
		return (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
	}

	@Override
	public final void onResume(Activity activity) {
		this.reporter.onResumeActivity(activity);
	};

	@Override
	public final void onPause(Activity activity) {
		this.reporter.onPauseActivity(activity);
	};

	@Override
	public final void reportEvent(String eventName) {
		this.reporter.reportEvent(eventName);
	};

	@Override
	public final void reportEventWithAttributes(String eventName, Map<String, String> attributes) {
		Map<String, Object> attrs = toObjectMap(attributes);
		this.reporter.reportEvent(eventName, attrs);
	};

	@Override
	public void setUserInfo(UserInfoSource userInfo) {
		this.reporter.setUserInfo(toUserInfo(userInfo));
	}

	@Override
	public void reportUserInfo(UserInfoSource userInfo) {
		this.reporter.reportUserInfoEvent(toUserInfo(userInfo));
	}

	private static final Map<String, Object> toObjectMap(Map<String, String> source) {
		// Null attributes are sent as an empty map rather than null.
		return source == null ? new HashMap<String, Object>() : new HashMap<String, Object>(source);
	}

	private static final UserInfo toUserInfo(UserInfoSource source) {
		// A null source gives a null UserInfo.
		UserInfo info = null;

		if (source != null) {
			info = new UserInfo();
			info.setUserId(source.getId());
			info.setOptions(source.getOptions());
			info.setType(source.getType());
		}

		return info;
	}
}
