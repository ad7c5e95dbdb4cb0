package ru.yandex.yandexmapt.map.cachedownload;

import android.os.IInterface;
import android.os.RemoteException;

/**
 *   Binder interface through which the download service reports back to its clients.
 */
public interface IRemoteCallback extends IInterface {

    public void onMapListUpdated(int mapListId) throws RemoteException;

    public void onInstalledMapListUpdated(int jobId, int mapId) throws RemoteException;

    public void onJobStateUpdated(JobEvent[] updatedJobs) throws RemoteException;

    public void onWifiStateUpdated(boolean wifiAvailable) throws RemoteException;

    /**
     * Any of the three arguments may arrive null. The stub decodes an absent list or a missing
     * array as null.
     */
    public void onStateRequestCompleted(MapList mapList, MapList installedMapList, JobInfo jobs[]) throws RemoteException;

    public void onInstalledMapListCleared() throws RemoteException;
}
