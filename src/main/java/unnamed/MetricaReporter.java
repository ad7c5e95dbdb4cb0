/*
 * Sends reporter calls to the static YandexMetrica and YandexMetricaInternal entry points, after
 * the public constructor initialises the library with the given API key. Lifecycle and event
 * methods are final; the user info methods convert UserInfoSource to UserInfo first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.yandex.metrica.UserInfo;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaInternal;

import java.util.HashMap;
import java.util.Map;

public class MetricaReporter implements ReporterListener {

	/**
	 * The protected constructor skips library initialisation and leaves apiKey null.
	 */
	protected MetricaReporter() {};

	protected String apiKey = null;

	public MetricaReporter(Context context, String apiKey) {
		this.apiKey = apiKey;
		YandexMetrica.initialize(context, apiKey);
	}

	@Override
	public final void onResume(Activity activity) {
		YandexMetrica.onResumeActivity(activity);
	};

	@Override
	public final void onPause(Activity activity) {
		YandexMetrica.onPauseActivity(activity);
	};

	@Override
	public final void reportEvent(String eventName) {
		YandexMetrica.reportEvent(eventName);
	};

	@Override
	public final void reportEventWithAttributes(String eventName, Map<String, String> attributes) {
		YandexMetrica.reportEvent(eventName, toObjectMap(attributes));
	};

	@Override
	public void setUserInfo(UserInfoSource userInfo) {
		YandexMetricaInternal.setUserInfo(toUserInfo(userInfo));
	}

	@Override
	public void reportUserInfo(UserInfoSource userInfo) {
		YandexMetricaInternal.reportUserInfoEvent(toUserInfo(userInfo));
	}

	private static final Map<String, Object> toObjectMap(Map<String, String> source) {
		// Null attributes become an empty map; otherwise the entries are copied into a new map
		// typed for Object values.
		return source == null ? new HashMap<String, Object>() : new HashMap<String, Object>(source);
	}

	private static final UserInfo toUserInfo(UserInfoSource source) {
		// A null source yields a null UserInfo, which is passed on as is.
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
