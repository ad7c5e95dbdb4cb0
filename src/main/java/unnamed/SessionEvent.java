/*
 * Immutable record of one app lifecycle event: metadata about the app and device, a creation
 * timestamp, an event type and a string map of details. The static factories build the details map
 * for activity, error and crash events and all pass it through create, which stamps the current
 * time. toString builds a bracketed text of every field once and caches it.
 */
package unnamed;

import android.app.Activity;

import java.util.Collections;
import java.util.Map;

final class SessionEvent
{

	public static SessionEvent createForActivity(SessionEventMetadata metadata, LifecycleEvent eventType, Activity activity)
	{
		// Only the activity's class name is stored, not the activity itself.
		return create(metadata, eventType, Collections.singletonMap("activity", activity.getClass().getName()));
	}

	public static SessionEvent createError(SessionEventMetadata metadata, String sessionId)
	{
		Map map = Collections.singletonMap("sessionId", sessionId);
		return create(metadata, LifecycleEvent.ERROR, map);
	}

	public static SessionEvent createCrash(SessionEventMetadata metadata, String sessionId)
	{
		Map map = Collections.singletonMap("sessionId", sessionId);
		return create(metadata, LifecycleEvent.CRASH, map);
	}

	public static SessionEvent create(SessionEventMetadata metadata, LifecycleEvent eventType, Map<String, String> details)
	{
		// The timestamp is taken here, when the event is made, in milliseconds since the epoch.
		return new SessionEvent(metadata, System.currentTimeMillis(), eventType, details);
	}

	private SessionEvent(SessionEventMetadata metadata, long timestamp, LifecycleEvent eventType, Map<String, String> details)
	{
		this.app = metadata;
		this.timestamp = timestamp;
		this.type = eventType;
		this.details = details;
	}

	@Override
	public String toString()
	{
		// The text is built on the first call and reused afterwards; the fields it reads are
		// final, so the cached copy stays valid unless the details map itself changes.
		if (this.description == null)
		{
			String className = getClass().getSimpleName();
			String appBundleId = this.app.appBundleId;
			String executionId = this.app.executionId;
			String installationId = this.app.installationId;
			String androidId = this.app.androidId;
			String advertisingId = this.app.advertisingId;
			String betaDeviceToken = this.app.betaDeviceToken;
			String buildId = this.app.buildId;
			String osVersion = this.app.osVersion;
			String deviceModel = this.app.deviceModel;
			String appVersionCode = this.app.appVersionCode;
			String appVersionName = this.app.appVersionName;
			long eventTimestamp = this.timestamp;
			LifecycleEvent eventType = this.type;
			String detailsText = this.details.toString();
			this.description = ("[" + className + ": appBundleId=" + appBundleId + ", executionId=" + executionId + ", installationId=" + installationId + ", androidId=" + androidId + ", advertisingId=" + advertisingId + ", betaDeviceToken=" + betaDeviceToken + ", buildId=" + buildId + ", osVersion=" + osVersion + ", deviceModel=" + deviceModel + ", appVersionCode=" + appVersionCode + ", appVersionName=" + appVersionName + ", timestamp=" + eventTimestamp + ", type=" + eventType + ", details=" + detailsText + "]");
		}
		return this.description;
	}
	/**
	 * Stays null until toString first runs.
	 */
	private String description;
	public final SessionEventMetadata app;
	public final long timestamp;
	public final LifecycleEvent type;
	public final Map<String, String> details;
}
