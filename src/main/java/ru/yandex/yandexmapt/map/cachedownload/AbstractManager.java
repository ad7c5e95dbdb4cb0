/*
 * Control surface for map downloads. Callers register DownloadStateListener callbacks, then issue
 * commands to refresh the map list, request state, steer individual jobs by id and position, and
 * change HD, GPRS and cache-path settings. Every method returns void, so any outcome has to reach
 * callers through the registered listeners rather than through return values.
 */
package ru.yandex.yandexmapt.map.cachedownload;

import unnamed.DownloadStateListener;

public interface AbstractManager {

    void addCallback(DownloadStateListener callback);

    void removeCallback(DownloadStateListener callback);

    void updateMapList();

    void requestState();

    void requestStateOnlyJobs();

    void requestStateOnlyInstalledMaps();

    void resumeDownloadJob(int jobId, int position);

    void pauseDownloadJob(int jobId, int position);

    void resumeCacheExtractingJob(int jobId, int position);

    void pauseCacheExtractingJob(int jobId, int position);

    void applyJob(int jobId, int position);

    void eraseJob(int jobId, int position);

    void clearInstalledMapList();

    void grabUserCaches();

    void updateHdSettings(boolean hdEnabled);

    void updateGprsSettings(boolean gprsEnabled);

    void updatePathToCacheSettings();

    void pauseAll();

}
