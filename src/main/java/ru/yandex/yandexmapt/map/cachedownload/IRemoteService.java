package ru.yandex.yandexmapt.map.cachedownload;

import android.os.IInterface;
import android.os.RemoteException;

/**
 *    Binder interface of the map cache download service.
 */
public interface IRemoteService extends IInterface {
    /**
     * Only addCallback and removeCallback wait for the service and report its exceptions. Every
     * other call here is one-way and returns before the service acts on it.
     */
    public void addCallback(IRemoteCallback callback) throws RemoteException;

    public void removeCallback(IRemoteCallback callback) throws RemoteException;

    public void updateMapList() throws RemoteException;

    public void requestState() throws RemoteException;

    public void requestStateOnlyJobs() throws RemoteException;

    /**
     * In the job methods the first int is mapId and the second is version. The stub reads them
     * back in that order.
     */
    public void resumeDownloadJob(int mapId, int version) throws RemoteException;

    public void pauseDownloadJob(int mapId, int version) throws RemoteException;

    public void resumeCacheExtractingJob(int mapId, int version) throws RemoteException;

    public void pauseCacheExtractingJob(int mapId, int version) throws RemoteException;

    public void applyJob(int mapId, int version) throws RemoteException;

    public void eraseJob(int mapId, int version) throws RemoteException;

    public void setUUID(String uuid) throws RemoteException;

    public void clearInstalledMapList() throws RemoteException;

    public void grabUserCaches() throws RemoteException;

    public void updateHDSetting(boolean enabled) throws RemoteException;

    public void updateGprsSettings(boolean enabled) throws RemoteException;

    public void pauseAll() throws RemoteException;

    public void updatePathToCacheSettings() throws RemoteException;

    public void setServiceShouldShutdownAfterLastJob(boolean shouldShutdown) throws RemoteException;
}
