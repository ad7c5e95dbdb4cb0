/*
 * Command channel from clients to the map cache download service, plus the Binder code that
 * carries it between processes. A client gets a Proxy through Stub.asInterface, registers an
 * IRemoteCallback with addCallback, and then sends commands; the service side subclasses Stub,
 * whose onTransact unpacks each Parcel and calls the matching method. Only addCallback and
 * removeCallback are round trips that wait for a reply; every other command is one-way and returns
 * nothing to the caller, so outcomes must come back some other way, such as the registered
 * callbacks. Both sides must use the same transaction codes and argument order.
 */
package ru.yandex.yandexmapt.map.cachedownload;

import android.os.IInterface;
import android.os.RemoteException;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

/**
 *    Binder interface of the map cache download service.
 */
public interface IRemoteService extends IInterface {
    /**
     * Synchronous: the Proxy waits for the service to handle the call and rethrows any exception
     * reported in the reply.
     */
    public void addCallback(IRemoteCallback callback) throws RemoteException;

    public void removeCallback(IRemoteCallback callback) throws RemoteException;

    public void updateMapList() throws RemoteException;

    public void requestState() throws RemoteException;

    public void requestStateOnlyJobs() throws RemoteException;

    /**
     * Sent as two ints, mapId then version; the pause, resume, apply and erase commands below use
     * the same two-int layout.
     */
    public void resumeDownloadJob(int mapId, int version) throws RemoteException;

    public void pauseDownloadJob(int mapId, int version) throws RemoteException;

    public void resumeCacheExtractingJob(int mapId, int version) throws RemoteException;

    public void pauseCacheExtractingJob(int mapId, int version) throws RemoteException;

    public void applyJob(int mapId, int version) throws RemoteException;

    public void eraseJob(int mapId, int version) throws RemoteException;

    /**
     * The string may be null, because writeString and readString carry null through unchanged.
     */
    public void setUUID(String uuid) throws RemoteException;

    public void clearInstalledMapList() throws RemoteException;

    public void grabUserCaches() throws RemoteException;

    public void updateHDSetting(boolean enabled) throws RemoteException;

    public void updateGprsSettings(boolean enabled) throws RemoteException;

    public void pauseAll() throws RemoteException;

    public void updatePathToCacheSettings() throws RemoteException;

    /**
     * Sent as 1 or 0 and decoded on the service side with any non-zero value meaning true.
     */
    public void setServiceShouldShutdownAfterLastJob(boolean shouldShutdown) throws RemoteException;

    public abstract class Stub extends Binder implements IRemoteService {
        /**
         * Written as the interface token by every Proxy call and verified by enforceInterface; it
         * must match the literals in Proxy, or each transaction is rejected.
         */
        private static final String DESCRIPTOR = "ru.yandex.yandexmapt.map.cachedownload.IRemoteService";
        /**
         * Each code is an offset from FIRST_CALL_TRANSACTION, and Proxy and onTransact must use
         * the same value for a method.
         */
        static final int TRANSACTION_addCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_removeCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_updateMapList = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_requestState = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_requestStateOnlyJobs = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_resumeDownloadJob = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_pauseDownloadJob = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_resumeCacheExtractingJob = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_pauseCacheExtractingJob = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_applyJob = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_eraseJob = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_setUUID = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_clearInstalledMapList = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_grabUserCaches = (IBinder.FIRST_CALL_TRANSACTION + 13);
        /**
         * Codes need not follow declaration order: updateGprsSettings is +14 and updateHDSetting
         * is +16 although they are declared the other way round. Only agreement between Proxy and
         * onTransact matters, so keep these values fixed for peers already built against them.
         */
        static final int TRANSACTION_updateGprsSettings = (IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_pauseAll = (IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_updateHDSetting = (IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_updatePathToCacheSettings = (IBinder.FIRST_CALL_TRANSACTION + 17);
        static final int TRANSACTION_setServiceShouldShutdownAfterLastJob = (IBinder.FIRST_CALL_TRANSACTION + 18);

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IRemoteService interface,
         * generating a proxy if needed.
         */
        public static IRemoteService asInterface(IBinder obj) {
            // A null binder yields null, so a caller binding to the service must check the result
            // before use.
            if ((obj == null)) {
                return null;
            }
            // In the same process this returns the Stub itself and calls skip marshaling; across
            // processes a new Proxy is built on each call.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IRemoteService))) {
                return ((IRemoteService) iin);
            }
            return new Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Framework descriptor query: it answers with the name and dispatches no method.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_addCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // readStrongBinder yields the client's binder, and asInterface wraps it as an
                    // IRemoteCallback (or returns the local object in-process); a null binder
                    // becomes a null callback.
                    this.addCallback(IRemoteCallback.Stub.asInterface(data.readStrongBinder()));
                    // Marks success so the Proxy's readException returns normally; if addCallback
                    // throws, this line is skipped and the exception leaves onTransact.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // For a remote caller asInterface builds a new Proxy each time, so matching
                    // this against a registered callback has to compare the underlying binders,
                    // not the wrapper objects.
                    this.removeCallback(IRemoteCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateMapList: {
                    data.enforceInterface(DESCRIPTOR);
                    // One-way cases write nothing to reply, since the Proxy sent no reply parcel
                    // to wait for.
                    this.updateMapList();
                    return true;
                }
                case TRANSACTION_requestState: {
                    data.enforceInterface(DESCRIPTOR);
                    this.requestState();
                    return true;
                }
                case TRANSACTION_requestStateOnlyJobs: {
                    data.enforceInterface(DESCRIPTOR);
                    this.requestStateOnlyJobs();
                    return true;
                }
                case TRANSACTION_resumeDownloadJob: {
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read left to right, first mapId and then version, matching the
                    // Proxy's write order.
                    this.resumeDownloadJob(data.readInt(), data.readInt());
                    return true;
                }
                case TRANSACTION_pauseDownloadJob: {
                    data.enforceInterface(DESCRIPTOR);
                    this.pauseDownloadJob(data.readInt(), data.readInt());
                    return true;
                }
                case TRANSACTION_resumeCacheExtractingJob: {
                    data.enforceInterface(DESCRIPTOR);
                    this.resumeCacheExtractingJob(data.readInt(), data.readInt());
                    return true;
                }
                case TRANSACTION_pauseCacheExtractingJob: {
                    data.enforceInterface(DESCRIPTOR);
                    this.pauseCacheExtractingJob(data.readInt(), data.readInt());
                    return true;
                }
                case TRANSACTION_applyJob: {
                    data.enforceInterface(DESCRIPTOR);
                    this.applyJob(data.readInt(), data.readInt());
                    return true;
                }
                case TRANSACTION_eraseJob: {
                    data.enforceInterface(DESCRIPTOR);
                    this.eraseJob(data.readInt(), data.readInt());
                    return true;
                }
                case TRANSACTION_setUUID: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null string written by the Proxy comes back as null here.
                    this.setUUID(data.readString());
                    return true;
                }
                case TRANSACTION_clearInstalledMapList: {
                    data.enforceInterface(DESCRIPTOR);
                    this.clearInstalledMapList();
                    return true;
                }
                case TRANSACTION_grabUserCaches: {
                    data.enforceInterface(DESCRIPTOR);
                    this.grabUserCaches();
                    return true;
                }
                case TRANSACTION_updateGprsSettings: {
                    data.enforceInterface(DESCRIPTOR);
                    // Any non-zero int means true; the Proxy writes 1 for true and 0 for false.
                    this.updateGprsSettings(0 != data.readInt());
                    return true;
                }
                case TRANSACTION_pauseAll: {
                    data.enforceInterface(DESCRIPTOR);
                    this.pauseAll();
                    return true;
                }
                case TRANSACTION_updateHDSetting: {
                    data.enforceInterface(DESCRIPTOR);
                    this.updateHDSetting(0 != data.readInt());
                    return true;
                }
                case TRANSACTION_updatePathToCacheSettings: {
                    data.enforceInterface(DESCRIPTOR);
                    this.updatePathToCacheSettings();
                    return true;
                }
                case TRANSACTION_setServiceShouldShutdownAfterLastJob: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setServiceShouldShutdownAfterLastJob(0 != data.readInt());
                    return true;
                }
            }
            // Unknown codes go to Binder's default handler, which returns false for codes it does
            // not recognise.
            return super.onTransact(code, data, reply, flags);
        }

        static class Proxy implements IRemoteService {
            /**
             * Binder every command is sent through; asBinder returns it so the proxy can be passed
             * on or compared.
             */
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return "ru.yandex.yandexmapt.map.cachedownload.IRemoteService";
            }

            @Override
            public void addCallback(IRemoteCallback callback) throws RemoteException {
                // A two-way call needs a reply parcel as well; both parcels are recycled in
                // finally, even when transact throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("ru.yandex.yandexmapt.map.cachedownload.IRemoteService");
                    // A null callback is sent as a null binder and reaches the service as null.
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    // Flags 0 makes transact block until the service has run addCallback and
                    // written its reply.
                    remote.transact(Stub.TRANSACTION_addCallback, _data, _reply, 0);
                    // Rethrows an exception recorded in the reply by the service side; on success
                    // it consumes the no-exception marker written in onTransact.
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
                    remote.transact(Stub.TRANSACTION_removeCallback, _data, _reply, 0);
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
                    // FLAG_ONEWAY with a null reply returns at once, so the caller learns nothing
                    // of whether or when the service ran the command, and exceptions thrown there
                    // are not reported back.
                    remote.transact(Stub.TRANSACTION_updateMapList, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void requestState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("ru.yandex.yandexmapt.map.cachedownload.IRemoteService");
                    remote.transact(Stub.TRANSACTION_requestState, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void requestStateOnlyJobs() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("ru.yandex.yandexmapt.map.cachedownload.IRemoteService");
                    remote.transact(Stub.TRANSACTION_requestStateOnlyJobs, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void resumeDownloadJob(int mapId, int version) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("ru.yandex.yandexmapt.map.cachedownload.IRemoteService");
                    // mapId first, then version; onTransact reads them in the same order, so
                    // swapping these two writes would swap the values without any error.
                    _data.writeInt(mapId);
                    _data.writeInt(version);
                    remote.transact(Stub.TRANSACTION_resumeDownloadJob, _data, null, IBinder.FLAG_ONEWAY);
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
                    remote.transact(Stub.TRANSACTION_pauseDownloadJob, _data, null, IBinder.FLAG_ONEWAY);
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
                    remote.transact(Stub.TRANSACTION_resumeCacheExtractingJob, _data, null, IBinder.FLAG_ONEWAY);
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
                    remote.transact(Stub.TRANSACTION_pauseCacheExtractingJob, _data, null, IBinder.FLAG_ONEWAY);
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
                    remote.transact(Stub.TRANSACTION_applyJob, _data, null, IBinder.FLAG_ONEWAY);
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
                    remote.transact(Stub.TRANSACTION_eraseJob, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void setUUID(String uuid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("ru.yandex.yandexmapt.map.cachedownload.IRemoteService");
                    // writeString accepts null, so a null uuid travels as null rather than failing
                    // here.
                    _data.writeString(uuid);
                    remote.transact(Stub.TRANSACTION_setUUID, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void clearInstalledMapList() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("ru.yandex.yandexmapt.map.cachedownload.IRemoteService");
                    remote.transact(Stub.TRANSACTION_clearInstalledMapList, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void grabUserCaches() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("ru.yandex.yandexmapt.map.cachedownload.IRemoteService");
                    remote.transact(Stub.TRANSACTION_grabUserCaches, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void updateGprsSettings(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("ru.yandex.yandexmapt.map.cachedownload.IRemoteService");
                    // true is sent as 1 and false as 0, matching the non-zero test in onTransact.
                    _data.writeInt((enabled) ? (1) : (0));
                    remote.transact(Stub.TRANSACTION_updateGprsSettings, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void pauseAll() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("ru.yandex.yandexmapt.map.cachedownload.IRemoteService");
                    remote.transact(Stub.TRANSACTION_pauseAll, _data, null, IBinder.FLAG_ONEWAY);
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
                    remote.transact(Stub.TRANSACTION_updateHDSetting, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void updatePathToCacheSettings() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("ru.yandex.yandexmapt.map.cachedownload.IRemoteService");
                    remote.transact(Stub.TRANSACTION_updatePathToCacheSettings, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void setServiceShouldShutdownAfterLastJob(boolean shouldShutdown) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("ru.yandex.yandexmapt.map.cachedownload.IRemoteService");
                    // Encoded the same way as the other boolean commands: 1 for true, 0 for false.
                    _data.writeInt((shouldShutdown) ? (1) : (0));
                    remote.transact(Stub.TRANSACTION_setServiceShouldShutdownAfterLastJob, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
