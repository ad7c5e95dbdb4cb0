package ru.yandex.yandexmapt.map.cachedownload;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of the callback interface. A subclass supplies the six methods, and this class
 * decodes incoming transactions into calls on them.
 */
public abstract class IRemoteCallback$Stub extends Binder implements IRemoteCallback {
    private static final String DESCRIPTOR = "ru.yandex.yandexmapt.map.cachedownload.IRemoteCallback";

    /**
     * Codes run sequentially from FIRST_CALL_TRANSACTION and must match what the sender uses.
     * Renumbering one side alone sends calls to the wrong method.
     */
    static final int TRANSACTION_onMapListUpdated = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onInstalledMapListUpdated = (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onJobStateUpdated = (IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_onWifiStateUpdated = (IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_onStateRequestCompleted = (IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_onInstalledMapListCleared = (IBinder.FIRST_CALL_TRANSACTION + 5);

    /**
     * Construct the stub and attach it to the interface.
     */
    public IRemoteCallback$Stub() {
        // Registering under DESCRIPTOR lets queryLocalInterface find this object when the binder
        // is used in its own process.
        this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an IRemoteCallback interface,
     * generating a proxy if needed.
     */
    public static IRemoteCallback asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        // In the same process the local object is returned and calls skip parceling entirely. In
        // another process a proxy wraps the binder.
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof IRemoteCallback))) {
            return ((IRemoteCallback) iin);
        }
        return new IRemoteCallback$Stub$Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                // Answers descriptor queries from the framework. This is the only case here that
                // writes to reply.
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_onMapListUpdated: {
                // Throws SecurityException if the sender's interface token does not match
                // DESCRIPTOR.
                data.enforceInterface(DESCRIPTOR);
                onMapListUpdated(data.readInt());
                return true;
            }
            case TRANSACTION_onInstalledMapListUpdated: {
                data.enforceInterface(DESCRIPTOR);
                // Java evaluates arguments left to right, so the first int read is jobId and the
                // second is mapId, matching the write order.
                onInstalledMapListUpdated(data.readInt(), data.readInt());
                return true;
            }
            case TRANSACTION_onJobStateUpdated: {
                data.enforceInterface(DESCRIPTOR);
                JobEvent[] jobEvents = data.createTypedArray(JobEvent.CREATOR);
                onJobStateUpdated(jobEvents);
                return true;
            }
            case TRANSACTION_onWifiStateUpdated: {
                data.enforceInterface(DESCRIPTOR);
                onWifiStateUpdated(0 != data.readInt());
                return true;
            }
            case TRANSACTION_onStateRequestCompleted: {
                data.enforceInterface(DESCRIPTOR);
                MapList mapList;
                MapList installedMapList;
                JobInfo[] jobs;
                // Reads must mirror the proxy's write order: marker, list, marker, list, then the
                // job array.
                if (0 != data.readInt()) {
                    mapList = MapList.CREATOR.createFromParcel(data);
                } else {
                    mapList = null;
                }
                if (0 != data.readInt()) {
                    installedMapList = MapList.CREATOR.createFromParcel(data);
                } else {
                    installedMapList = null;
                }
                jobs = data.createTypedArray(JobInfo.CREATOR);
                onStateRequestCompleted(mapList, installedMapList, jobs);
                return true;
            }
            case TRANSACTION_onInstalledMapListCleared: {
                data.enforceInterface(DESCRIPTOR);
                onInstalledMapListCleared();
                return true;
            }
        }
        // Unknown codes fall through to Binder, which handles its own system codes and returns
        // false for the rest.
        return super.onTransact(code, data, reply, flags);
    }

}
