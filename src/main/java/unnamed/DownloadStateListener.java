/*
 * Callbacks that report changes in download state: job events, counts of available and installed
 * maps, a cleared installed list, Wi-Fi state, and the full result of a state request.
 */
package unnamed;

import ru.yandex.yandexmapt.map.cachedownload.JobEvent;
import ru.yandex.yandexmapt.map.cachedownload.JobInfo;
import ru.yandex.yandexmapt.cachedownload.MapList;

public interface DownloadStateListener {

  void onJobStateUpdated(JobEvent[] jobEvents);

  void onMapListUpdated(int mapCount);

  void onInstalledMapListUpdated(int mapListCount, int installedMapCount);

  void onInstalledMapListCleared();

  void onWifiStateUpdated(boolean enabledFlag);

  void onStateRequestCompleted(MapList mapList, MapList installedMapList,
      JobInfo[] jobInfo);
}
