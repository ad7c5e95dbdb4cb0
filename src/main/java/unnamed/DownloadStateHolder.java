package unnamed;

import ru.yandex.yandexmapt.map.cachedownload.JobEvent;
import ru.yandex.yandexmapt.map.cachedownload.JobInfo;
import ru.yandex.yandexmapt.cachedownload.MapList;

/**
 * Instance of this class represents moment snapshot of download state,
 * including Wifi state, current or pending jobs state, map list info,
 * installed maps list info.
 */
final class DownloadStateHolder implements Poolable2 {

  MapList mapList;
  int mapListCount;
  MapList installedMapList;
  int installedMapCount;
  boolean wifiEnabled;
  JobInfo[] jobInfos;
  JobEvent[] jobEvents;
  long requestTimeMillis;
  long updateTimeMillis;

  @Override
  public void onAcquire() {
  }

  @Override
  public void onRelease() {
    // Object references are cleared so a pooled holder keeps no large data alive; counts, flag and
    // times stay until overwritten.
    mapList = null;
    installedMapList = null;
    jobInfos = null;
    jobEvents = null;
  }
}
