/*
 * Callback contract through which a download controller reports map-list, installed-list, job,
 * Wi-Fi and full-state changes. CacheEventDispatcher replays these calls on a Looper thread, and
 * CacheNotificationController implements them.
 */
package unnamed;

import ru.yandex.yandexmapt.cachedownload.JobEvent;
import ru.yandex.yandexmapt.cachedownload.JobInfo;
import ru.yandex.yandexmapt.cachedownload.MapList;

/**
 * Receives state updates of the cache download controller.
 */
public interface CacheDownloadListener {
	void onMapListUpdated(int newStateId);

	void onInstalledMapListUpdated(int added, int removed);

	void onInstalledMapListCleared();

	void onJobStateUpdated(JobEvent[] events);

	void onWifiStateUpdated(boolean available);

	void onStateRequestCompleted(MapList installed, MapList available,
			JobInfo[] jobs);
	
}
