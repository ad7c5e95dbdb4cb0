/*
 * Mutable payload carried by a pooled entry from a CacheEventDispatcher post method to
 * handleMessage. Each message type fills only the fields its callback needs.
 */
package unnamed;

import ru.yandex.yandexmapt.cachedownload.JobEvent;
import ru.yandex.yandexmapt.cachedownload.JobInfo;
import ru.yandex.yandexmapt.cachedownload.MapList;

final class CacheMessageData implements Poolable2 {
	int firstValue;

	int secondValue;

	long bytesDone;

	long bytesTotal;

	MapList installedMaps;

	MapList availableMaps;

	JobInfo[] jobInfos;

	boolean wifiAvailable;

	JobEvent[] jobEvents;

	@Override
	public void onAcquire() {
	}

	@Override
	public void onRelease() {
		// Only object references are cleared, so idle entries in the pool do not keep lists or
		// arrays alive. The int and boolean fields keep stale values until the next post writes
		// them.
		installedMaps = availableMaps = null;
		jobInfos = null;
		jobEvents = null;
	}
}
