package ru.yandex.yandexmapt.cachedownload;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback interface; every proxy call is sent one-way, so the caller never waits for the
 * receiver and gets no result back.
 */
public interface IRemoteCallback extends IInterface {
    void onInstalledMapListCleared() throws RemoteException;

    void onInstalledMapListUpdated(int i, int i2) throws RemoteException;

    void onJobStateUpdated(JobEvent[] jobEventArr) throws RemoteException;

    void onMapListUpdated(int i) throws RemoteException;

    void onStateRequestCompleted(MapList mapList, MapList mapList2, JobInfo[] jobInfoArr) throws RemoteException;

    void onWifiStateUpdated(boolean z) throws RemoteException;
}
