package ru.yandex.yandexmapt.cachedownload;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IRemoteCallback$Stub$Proxy implements IRemoteCallback {
    private IBinder mRemote;

    IRemoteCallback$Stub$Proxy(IBinder iBinder) {
        this.mRemote = iBinder;
    }

    @Override
    public IBinder asBinder() {
        return this.mRemote;
    }

    public String getInterfaceDescriptor() {
        return "ru.yandex.yandexmapt.cachedownload.IRemoteCallback";
    }

    @Override
    public void onMapListUpdated(int what) throws RemoteException {
        // Each method writes the interface token first and arguments in declaration order; the
        // stub reads them back in the same order, so both sides must change together.
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteCallback");
            _data.writeInt(what);
            // Flag 1 is FLAG_ONEWAY: no reply parcel is passed and the call returns before the
            // receiver runs, so receiver exceptions never reach this side.
            this.mRemote.transact(1, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public void onInstalledMapListUpdated(int what, int count) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteCallback");
            _data.writeInt(what);
            _data.writeInt(count);
            this.mRemote.transact(2, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public void onJobStateUpdated(JobEvent[] events) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteCallback");
            // A null array is written as length -1 and read back as null on the stub side, so
            // receivers must handle a null events array.
            _data.writeTypedArray(events, 0);
            this.mRemote.transact(3, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public void onWifiStateUpdated(boolean isConnected) throws RemoteException {
        int i = 1;
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteCallback");
            // Booleans travel as an int, 1 for true and 0 for false; the stub treats any nonzero
            // value as true.
            if (!isConnected) {
                i = 0;
            }
            _data.writeInt(i);
            this.mRemote.transact(4, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public void onStateRequestCompleted(MapList installedMapList, MapList avalableMapList, JobInfo[] jobs) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteCallback");
            // Each nullable MapList is preceded by a 1/0 presence flag so the stub knows whether
            // to read a body; dropping the flag would misalign every later field.
            if (installedMapList != null) {
                _data.writeInt(1);
                installedMapList.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            if (avalableMapList != null) {
                _data.writeInt(1);
                avalableMapList.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            _data.writeTypedArray(jobs, 0);
            // Transaction codes 1 to 6 must match the stub's TRANSACTION_ constants.
            this.mRemote.transact(5, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public void onInstalledMapListCleared() throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteCallback");
            this.mRemote.transact(6, _data, null, 1);
        } finally {
            _data.recycle();
        }
    }
}
