package ru.yandex.yandexmapt.map.cachedownload;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side sender for the service when it runs in another process. Two call shapes are used:
 * addCallback and removeCallback block for a reply, and all others are one-way.
 */
class IRemoteService$Stub$Proxy implements IRemoteService {
    private IBinder remote;

    IRemoteService$Stub$Proxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * Has to match the stub's DESCRIPTOR. A different token makes the service throw
     * SecurityException in enforceInterface.
     */
    public String getInterfaceDescriptor() {
        return "ru.yandex.yandexmapt.map.cachedownload.IRemoteService";
    }

    @Override
    public void addCallback(IRemoteCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        // A reply parcel is needed only for the two blocking calls. Both parcels go back to the
        // pool in finally, even if transact or readException throws.
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ru.yandex.yandexmapt.map.cachedownload.IRemoteService");
            // A null callback is sent as a null binder. On the other side asInterface(null) yields
            // null, so the service method receives null.
            _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
            // Flags 0 makes this a synchronous call, so this thread waits until the service has
            // finished addCallback.
            remote.transact(IRemoteService$Stub.TRANSACTION_addCallback, _data, _reply, 0);
            // Consumes the no-exception marker the stub writes, or rethrows locally an exception
            // the service wrote into the reply. It must run before the reply is recycled.
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void removeCallback(IRemoteCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ru.yandex.yandexmapt.map.cachedownload.IRemoteService");
            _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
            remote.transact(IRemoteService$Stub.TRANSACTION_removeCallback, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void updateMapList() throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ru.yandex.yandexmapt.map.cachedownload.IRemoteService");
            // One-way, so this returns without waiting for the service to act and allocates no
            // reply parcel. Failures inside the service are not reported back.
            remote.transact(IRemoteService$Stub.TRANSACTION_updateMapList, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public void requestState() throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ru.yandex.yandexmapt.map.cachedownload.IRemoteService");
            remote.transact(IRemoteService$Stub.TRANSACTION_requestState, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public void requestStateOnlyJobs() throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ru.yandex.yandexmapt.map.cachedownload.IRemoteService");
            remote.transact(IRemoteService$Stub.TRANSACTION_requestStateOnlyJobs, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public void resumeDownloadJob(int mapId, int version) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ru.yandex.yandexmapt.map.cachedownload.IRemoteService");
            // mapId goes first and version second. The stub reads two ints in the same order, so
            // swapping these lines swaps their meaning.
            _data.writeInt(mapId);
            _data.writeInt(version);
            remote.transact(IRemoteService$Stub.TRANSACTION_resumeDownloadJob, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public void pauseDownloadJob(int mapId, int version) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ru.yandex.yandexmapt.map.cachedownload.IRemoteService");
            _data.writeInt(mapId);
            _data.writeInt(version);
            remote.transact(IRemoteService$Stub.TRANSACTION_pauseDownloadJob, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public void resumeCacheExtractingJob(int mapId, int version) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ru.yandex.yandexmapt.map.cachedownload.IRemoteService");
            _data.writeInt(mapId);
            _data.writeInt(version);
            remote.transact(IRemoteService$Stub.TRANSACTION_resumeCacheExtractingJob, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public void pauseCacheExtractingJob(int mapId, int version) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ru.yandex.yandexmapt.map.cachedownload.IRemoteService");
            _data.writeInt(mapId);
            _data.writeInt(version);
            remote.transact(IRemoteService$Stub.TRANSACTION_pauseCacheExtractingJob, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public void applyJob(int mapId, int version) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ru.yandex.yandexmapt.map.cachedownload.IRemoteService");
            _data.writeInt(mapId);
            _data.writeInt(version);
            remote.transact(IRemoteService$Stub.TRANSACTION_applyJob, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public void eraseJob(int mapId, int version) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ru.yandex.yandexmapt.map.cachedownload.IRemoteService");
            _data.writeInt(mapId);
            _data.writeInt(version);
            remote.transact(IRemoteService$Stub.TRANSACTION_eraseJob, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public void setUUID(String uuid) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ru.yandex.yandexmapt.map.cachedownload.IRemoteService");
            // writeString accepts null, and readString on the other side returns null for it.
            _data.writeString(uuid);
            remote.transact(IRemoteService$Stub.TRANSACTION_setUUID, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public void clearInstalledMapList() throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ru.yandex.yandexmapt.map.cachedownload.IRemoteService");
            remote.transact(IRemoteService$Stub.TRANSACTION_clearInstalledMapList, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public void grabUserCaches() throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ru.yandex.yandexmapt.map.cachedownload.IRemoteService");
            remote.transact(IRemoteService$Stub.TRANSACTION_grabUserCaches, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public void updateGprsSettings(boolean enabled) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ru.yandex.yandexmapt.map.cachedownload.IRemoteService");
            // true is sent as 1 and false as 0. The stub treats any nonzero int as true.
            _data.writeInt((enabled) ? (1) : (0));
            remote.transact(IRemoteService$Stub.TRANSACTION_updateGprsSettings, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public void pauseAll() throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ru.yandex.yandexmapt.map.cachedownload.IRemoteService");
            // Its constant is FIRST_CALL_TRANSACTION + 15, which places it between
            // updateGprsSettings and updateHDSetting rather than in interface declaration order.
            // The code, not the method's position, selects the handler.
            remote.transact(IRemoteService$Stub.TRANSACTION_pauseAll, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public void updateHDSetting(boolean enabled) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ru.yandex.yandexmapt.map.cachedownload.IRemoteService");
            _data.writeInt((enabled) ? (1) : (0));
            remote.transact(IRemoteService$Stub.TRANSACTION_updateHDSetting, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public void updatePathToCacheSettings() throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ru.yandex.yandexmapt.map.cachedownload.IRemoteService");
            remote.transact(IRemoteService$Stub.TRANSACTION_updatePathToCacheSettings, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public void setServiceShouldShutdownAfterLastJob(boolean shouldShutdown) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("ru.yandex.yandexmapt.map.cachedownload.IRemoteService");
            _data.writeInt((shouldShutdown) ? (1) : (0));
            remote.transact(IRemoteService$Stub.TRANSACTION_setServiceShouldShutdownAfterLastJob, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }
    }
}
