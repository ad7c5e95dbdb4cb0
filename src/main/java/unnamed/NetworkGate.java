package unnamed;

import ru.yandex.yandexmapt.cachedownload.RemoteService;

/**
 * Holds the screen that the older offline-map service's download notifications open, as a client
 * names it with setDownloadCacheActivityInfo: its package and class, and a third string that the
 * notifications use as the name of the map-id extra. The binder builds no download job until the
 * gate is ready, because each job's notifications are made with these strings.
 */
public class NetworkGate {
	/**
	 * The fields are public and null until assigned. A job copies them when it is built, so later
	 * changes do not reach existing jobs.
	 */
	public String activityPackage;

	public String activityClass;

	public String activityTitle;

	/**
	 * One gate per binder of the given service; it starts empty.
	 */
	public NetworkGate(RemoteService service) {
	}

	/**
	 * Ready once the client has named all three strings.
	 */
	public boolean isReady() {
		// All three must be non-null; an empty string counts as named.
		return activityPackage != null && activityClass != null && activityTitle != null;
	}
}
