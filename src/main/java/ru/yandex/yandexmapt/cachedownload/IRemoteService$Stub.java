package ru.yandex.yandexmapt.cachedownload;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service-side base class. A subclass implements IRemoteService, and this class decodes incoming
 * transactions and calls those methods. Codes and argument order must stay in step with
 * IRemoteService$Stub$Proxy.
 */
public abstract class IRemoteService$Stub extends Binder implements IRemoteService {
    private static final String DESCRIPTOR = "ru.yandex.yandexmapt.cachedownload.IRemoteService";
    static final int TRANSACTION_addCallback = 1;
    static final int TRANSACTION_applyJob = 16;
    static final int TRANSACTION_clearInstalledMapList = 18;
    static final int TRANSACTION_eraseJob = 17;
    static final int TRANSACTION_grabUserCaches = 20;
    static final int TRANSACTION_pauseAll = 22;
    static final int TRANSACTION_pauseCacheExtractingJob = 15;
    static final int TRANSACTION_pauseDownloadJob = 13;
    static final int TRANSACTION_removeCallback = 2;
    static final int TRANSACTION_requestState = 11;
    static final int TRANSACTION_resumeCacheExtractingJob = 14;
    static final int TRANSACTION_resumeDownloadJob = 12;
    static final int TRANSACTION_setCanUseGprs = 8;
    static final int TRANSACTION_setDownloadCacheActivityInfo = 9;
    static final int TRANSACTION_setIsHd = 6;
    static final int TRANSACTION_setLang = 5;
    static final int TRANSACTION_setMapListHost = 3;
    static final int TRANSACTION_setMapListVersion = 4;
    static final int TRANSACTION_setServiceShouldShutdownAfterLastJob = 19;
    static final int TRANSACTION_setUuid = 7;
    static final int TRANSACTION_updateMapList = 10;
    static final int TRANSACTION_updatePathToCacheSettings = 21;

    public IRemoteService$Stub() {
        // Registers this object under DESCRIPTOR so queryLocalInterface can return it directly to
        // callers in the same process.
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * Returns null for a null binder. It returns the object itself when the binder lives in this
     * process and implements IRemoteService, and wraps it in a proxy otherwise, so same-process
     * calls skip parceling.
     */
    public static IRemoteService asInterface(IBinder obj) {
        IRemoteService in = null;
        if (obj != null) {
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IRemoteService)) {
                in = new IRemoteService$Stub$Proxy(obj);
            } else {
                in = (IRemoteService) iin;
            }
        }
        return in;
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // These two locals carry decoded booleans. z starts false and z2 starts true. Every case
        // that uses one returns right after, so the shared starting values are never seen twice in
        // one call.
        boolean z = false;
        boolean z2 = true;
        switch (code) {
            case 1:
                // Throws SecurityException when the caller's token is not DESCRIPTOR, before any
                // argument is read.
                data.enforceInterface(DESCRIPTOR);
                addCallback(IRemoteCallback$Stub.asInterface(data.readStrongBinder()));
                // The no-exception header must be written after the method returns normally. The
                // proxy's readException expects it first in the reply.
                reply.writeNoException();
                return true;
            case TRANSACTION_removeCallback:
                data.enforceInterface(DESCRIPTOR);
                removeCallback(IRemoteCallback$Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case TRANSACTION_setMapListHost:
                data.enforceInterface(DESCRIPTOR);
                setMapListHost(data.readString());
                reply.writeNoException();
                return true;
            case TRANSACTION_setMapListVersion:
                data.enforceInterface(DESCRIPTOR);
                setMapListVersion(data.readInt());
                reply.writeNoException();
                return true;
            case TRANSACTION_setLang:
                data.enforceInterface(DESCRIPTOR);
                setLang(data.readString());
                reply.writeNoException();
                return true;
            case TRANSACTION_setIsHd:
                data.enforceInterface(DESCRIPTOR);
                // Any non-zero int is read as true, matching the proxy's 1/0 encoding.
                if (data.readInt() != 0) {
                    z = true;
                }
                setIsHd(z);
                reply.writeNoException();
                return true;
            case TRANSACTION_setUuid:
                data.enforceInterface(DESCRIPTOR);
                setUuid(data.readString());
                reply.writeNoException();
                return true;
            case TRANSACTION_setCanUseGprs:
                data.enforceInterface(DESCRIPTOR);
                // z2 is already true, so only a zero clears it.
                if (data.readInt() == 0) {
                    z2 = false;
                }
                setCanUseGprs(z2);
                reply.writeNoException();
                return true;
            case TRANSACTION_setDownloadCacheActivityInfo:
                data.enforceInterface(DESCRIPTOR);
                // Java evaluates arguments left to right, so the three reads follow the proxy's
                // write order: host, version, id.
                setDownloadCacheActivityInfo(data.readString(), data.readString(), data.readString());
                reply.writeNoException();
                return true;
            case TRANSACTION_updateMapList:
                data.enforceInterface(DESCRIPTOR);
                updateMapList();
                reply.writeNoException();
                return true;
            case TRANSACTION_requestState:
                data.enforceInterface(DESCRIPTOR);
                requestState();
                reply.writeNoException();
                return true;
            case TRANSACTION_resumeDownloadJob:
                data.enforceInterface(DESCRIPTOR);
                // Left-to-right evaluation makes the first readInt the jobId and the second the
                // hint.
                resumeDownloadJob(data.readInt(), data.readInt());
                reply.writeNoException();
                return true;
            case TRANSACTION_pauseDownloadJob:
                data.enforceInterface(DESCRIPTOR);
                pauseDownloadJob(data.readInt(), data.readInt());
                reply.writeNoException();
                return true;
            case TRANSACTION_resumeCacheExtractingJob:
                data.enforceInterface(DESCRIPTOR);
                resumeCacheExtractingJob(data.readInt(), data.readInt());
                reply.writeNoException();
                return true;
            case TRANSACTION_pauseCacheExtractingJob:
                data.enforceInterface(DESCRIPTOR);
                pauseCacheExtractingJob(data.readInt(), data.readInt());
                reply.writeNoException();
                return true;
            case TRANSACTION_applyJob:
                data.enforceInterface(DESCRIPTOR);
                applyJob(data.readInt(), data.readInt());
                reply.writeNoException();
                return true;
            case TRANSACTION_eraseJob:
                data.enforceInterface(DESCRIPTOR);
                eraseJob(data.readInt(), data.readInt());
                reply.writeNoException();
                return true;
            case TRANSACTION_clearInstalledMapList:
                data.enforceInterface(DESCRIPTOR);
                clearInstalledMapList();
                reply.writeNoException();
                return true;
            case TRANSACTION_setServiceShouldShutdownAfterLastJob:
                data.enforceInterface(DESCRIPTOR);
                // Reuses z2 the same way as the GPRS case. This is valid only because each call
                // enters onTransact fresh, with z2 set to true.
                if (data.readInt() == 0) {
                    z2 = false;
                }
                setServiceShouldShutdownAfterLastJob(z2);
                reply.writeNoException();
                return true;
            case TRANSACTION_grabUserCaches:
                data.enforceInterface(DESCRIPTOR);
                grabUserCaches();
                reply.writeNoException();
                return true;
            case TRANSACTION_updatePathToCacheSettings:
                data.enforceInterface(DESCRIPTOR);
                updatePathToCacheSettings();
                reply.writeNoException();
                return true;
            case TRANSACTION_pauseAll:
                data.enforceInterface(DESCRIPTOR);
                pauseAll();
                reply.writeNoException();
                return true;
            // Binder's standard interface query code. It replies with the descriptor without
            // enforcing a token.
            case 1598968902:
                reply.writeString(DESCRIPTOR);
                return true;
            default:
                // Unknown codes go to Binder, which handles the remaining system transactions and
                // returns false for anything else.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
