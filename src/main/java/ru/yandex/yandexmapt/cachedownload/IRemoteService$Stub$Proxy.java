package ru.yandex.yandexmapt.cachedownload;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side proxy that turns each IRemoteService call into a Binder transaction on the remote
 * object. Each transaction code here must match the matching TRANSACTION_ constant in
 * IRemoteService$Stub, or the service will run a different method.
 */
class IRemoteService$Stub$Proxy implements IRemoteService {
    private IBinder remote;
    
    IRemoteService$Stub$Proxy(IBinder obj) {
        this.remote = obj;
    }
    
    public IBinder asBinder() {
        return this.remote;
    }
    
    /**
     * This descriptor must match the token written before every call and the Stub's DESCRIPTOR, or
     * enforceInterface on the service side rejects the call.
     */
    public String getInterfaceDescriptor() {
        return "ru.yandex.yandexmapt.cachedownload.IRemoteService";
    }
    
    public void addCallback(IRemoteCallback callback) throws RemoteException {
        // Both parcels come from the platform pool and must be returned with recycle(); the
        // finally block does this even when transact or readException throws.
        Parcel data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteService");
            // A null callback is sent as a null binder, and the Stub turns it back into a null
            // IRemoteCallback.
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            // Flags 0 makes this a two-way call, so the reply parcel is filled before transact
            // returns.
            this.remote.transact(1, data, _reply, 0);
            // If the service method threw a supported exception, it is rethrown here in the
            // caller. Otherwise this only consumes the no-exception header.
            _reply.readException();
        } finally {
            _reply.recycle();
            data.recycle();
        }
    }
    
    public void removeCallback(IRemoteCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteService");
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            this.remote.transact(2, data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            data.recycle();
        }
    }
    
    public void setMapListHost(String host) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteService");
            data.writeString(host);
            this.remote.transact(3, data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            data.recycle();
        }
    }
    
    public void setMapListVersion(int version) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteService");
            data.writeInt(version);
            this.remote.transact(4, data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            data.recycle();
        }
    }
    
    public void setLang(String lang) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteService");
            data.writeString(lang);
            this.remote.transact(5, data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            data.recycle();
        }
    }
    
    public void setIsHd(boolean isHd) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteService");
            // Booleans are sent as ints, 1 or 0, because the Stub reads them back with readInt and
            // compares against zero.
            data.writeInt(isHd ? 1 : 0);
            this.remote.transact(6, data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            data.recycle();
        }
    }
    
    public void setUuid(String uuid) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteService");
            data.writeString(uuid);
            this.remote.transact(7, data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            data.recycle();
        }
    }
    
    public void setCanUseGprs(boolean canUse) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteService");
            data.writeInt(canUse ? 1 : 0);
            this.remote.transact(8, data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            data.recycle();
        }
    }
    
    public void setDownloadCacheActivityInfo(String host, String version, String id) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteService");
            // Write order is the wire format: the Stub reads host, version and id in exactly this
            // order. Swapping any two would silently swap the values.
            data.writeString(host);
            data.writeString(version);
            data.writeString(id);
            this.remote.transact(9, data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            data.recycle();
        }
    }
    
    public void updateMapList() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteService");
            // Calls with no arguments still send the interface token, because the Stub enforces it
            // on every code.
            this.remote.transact(10, data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            data.recycle();
        }
    }
    
    public void requestState() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteService");
            this.remote.transact(11, data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            data.recycle();
        }
    }
    
    public void resumeDownloadJob(int jobId, int hint) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteService");
            // jobId must be written before hint; the Stub reads them positionally into the same
            // parameter order.
            data.writeInt(jobId);
            data.writeInt(hint);
            this.remote.transact(12, data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            data.recycle();
        }
    }
    
    public void pauseDownloadJob(int jobId, int hint) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteService");
            data.writeInt(jobId);
            data.writeInt(hint);
            this.remote.transact(13, data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            data.recycle();
        }
    }
    
    public void resumeCacheExtractingJob(int jobId, int hint) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteService");
            data.writeInt(jobId);
            data.writeInt(hint);
            this.remote.transact(14, data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            data.recycle();
        }
    }
    
    public void pauseCacheExtractingJob(int jobId, int hint) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteService");
            data.writeInt(jobId);
            data.writeInt(hint);
            this.remote.transact(15, data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            data.recycle();
        }
    }
    
    public void applyJob(int jobId, int hint) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteService");
            data.writeInt(jobId);
            data.writeInt(hint);
            this.remote.transact(16, data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            data.recycle();
        }
    }
    
    public void eraseJob(int jobId, int hint) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteService");
            data.writeInt(jobId);
            data.writeInt(hint);
            this.remote.transact(17, data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            data.recycle();
        }
    }
    
    public void clearInstalledMapList() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteService");
            this.remote.transact(18, data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            data.recycle();
        }
    }
    
    public void setServiceShouldShutdownAfterLastJob(boolean flag) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteService");
            data.writeInt(flag ? 1 : 0);
            this.remote.transact(19, data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            data.recycle();
        }
    }
    
    public void grabUserCaches() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteService");
            this.remote.transact(20, data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            data.recycle();
        }
    }
    
    public void updatePathToCacheSettings() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteService");
            this.remote.transact(21, data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            data.recycle();
        }
    }
    
    public void pauseAll() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteService");
            // The highest code in use is 22. A new method needs a fresh code on both sides, and
            // existing codes must stay as they are so old clients still work.
            this.remote.transact(22, data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            data.recycle();
        }
    }
}
