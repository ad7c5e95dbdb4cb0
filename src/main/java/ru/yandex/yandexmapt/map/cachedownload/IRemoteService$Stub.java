package ru.yandex.yandexmapt.map.cachedownload;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service-side receiver. A subclass implements the methods, and onTransact turns each incoming
 * transaction into one call.
 */
public abstract class IRemoteService$Stub extends Binder implements IRemoteService {
    private static final String DESCRIPTOR = "ru.yandex.yandexmapt.map.cachedownload.IRemoteService";
    /**
     * Both ends must share these numbers. They follow this list, not the order of methods in
     * IRemoteService; for example, pauseAll is 15 and updateHDSetting is 16.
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
    static final int TRANSACTION_updateGprsSettings = (IBinder.FIRST_CALL_TRANSACTION + 14);
    static final int TRANSACTION_pauseAll = (IBinder.FIRST_CALL_TRANSACTION + 15);
    static final int TRANSACTION_updateHDSetting = (IBinder.FIRST_CALL_TRANSACTION + 16);
    static final int TRANSACTION_updatePathToCacheSettings = (IBinder.FIRST_CALL_TRANSACTION + 17);
    static final int TRANSACTION_setServiceShouldShutdownAfterLastJob = (IBinder.FIRST_CALL_TRANSACTION + 18);

    /**
     * Construct the stub and attach it to the interface.
     */
    public IRemoteService$Stub() {
        this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an IRemoteService interface,
     * generating a proxy if needed.
     */
    public static IRemoteService asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        // A caller in the service's own process gets the implementation itself and skips the
        // parcel path.
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof IRemoteService))) {
            return ((IRemoteService) iin);
        }
        return new IRemoteService$Stub$Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_addCallback: {
                // Throws SecurityException when the token written by the proxy differs from
                // DESCRIPTOR.
                data.enforceInterface(DESCRIPTOR);
                // readStrongBinder returns null for a null callback, and asInterface then passes
                // null on.
                this.addCallback(IRemoteCallback$Stub.asInterface(data.readStrongBinder()));
                // Only the two callback calls carry a reply. The proxy's readException expects
                // this marker.
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_removeCallback: {
                data.enforceInterface(DESCRIPTOR);
                this.removeCallback(IRemoteCallback$Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_updateMapList: {
                data.enforceInterface(DESCRIPTOR);
                // For one-way codes the proxy waits for no reply, so nothing is written to reply.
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
                // Left-to-right evaluation reads mapId first and then version, matching the
                // proxy's writes.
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
                // Any nonzero int is taken as true.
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
        // Other codes go to Binder, which answers its system codes and returns false otherwise.
        return super.onTransact(code, data, reply, flags);
    }

}
