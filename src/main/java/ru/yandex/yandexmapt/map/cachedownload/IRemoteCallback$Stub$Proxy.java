package ru.yandex.yandexmapt.map.cachedownload;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side sender, used when the callback object lives in another process. Each call packs its
 * arguments into a Parcel and sends a one-way transaction.
 */
class IRemoteCallback$Stub$Proxy implements IRemoteCallback {
    private IBinder remote;

    IRemoteCallback$Stub$Proxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * Must equal the stub's DESCRIPTOR, because the receiver rejects any parcel whose token
     * differs.
     */
    public String getInterfaceDescriptor() {
        return "ru.yandex.yandexmapt.map.cachedownload.IRemoteCallback";
    }

    @Override
    public void onMapListUpdated(int mapListId) throws RemoteException {
        // The parcel comes from a shared pool and is returned in finally, even when transact
        // throws.
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ru.yandex.yandexmapt.map.cachedownload.IRemoteCallback");
            _data.writeInt(mapListId);
            // FLAG_ONEWAY with a null reply means the call returns without waiting. Exceptions
            // thrown by the receiver never come back here.
            remote.transact(IRemoteCallback$Stub.TRANSACTION_onMapListUpdated, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public void onInstalledMapListUpdated(int jobId, int mapId) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ru.yandex.yandexmapt.map.cachedownload.IRemoteCallback");
            _data.writeInt(jobId);
            _data.writeInt(mapId);
            remote.transact(IRemoteCallback$Stub.TRANSACTION_onInstalledMapListUpdated, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public void onJobStateUpdated(JobEvent[] updatedJobs) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ru.yandex.yandexmapt.map.cachedownload.IRemoteCallback");
            _data.writeTypedArray(updatedJobs, 0);
            remote.transact(IRemoteCallback$Stub.TRANSACTION_onJobStateUpdated, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public void onWifiStateUpdated(boolean wifiAvailable) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ru.yandex.yandexmapt.map.cachedownload.IRemoteCallback");
            // Booleans travel as an int, 1 or 0, and the reader treats any nonzero value as true.
            _data.writeInt((wifiAvailable)?(1):(0));
            remote.transact(IRemoteCallback$Stub.TRANSACTION_onWifiStateUpdated, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public void onStateRequestCompleted(MapList mapList, MapList installedMapList, JobInfo[] jobs) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ru.yandex.yandexmapt.map.cachedownload.IRemoteCallback");
            // A leading 1 or 0 marks whether a list follows, so a null list survives the trip. The
            // stub reads these markers in exactly this order.
            if (mapList != null) {
                _data.writeInt(1);
                mapList.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            if (installedMapList != null) {
                _data.writeInt(1);
                installedMapList.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            // writeTypedArray also accepts null and encodes it so that the reader gets null back.
            _data.writeTypedArray(jobs, 0);
            remote.transact(IRemoteCallback$Stub.TRANSACTION_onStateRequestCompleted, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public void onInstalledMapListCleared() throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ru.yandex.yandexmapt.map.cachedownload.IRemoteCallback");
            remote.transact(IRemoteCallback$Stub.TRANSACTION_onInstalledMapListCleared, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }
    }
}
