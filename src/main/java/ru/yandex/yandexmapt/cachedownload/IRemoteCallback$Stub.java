package ru.yandex.yandexmapt.cachedownload;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IRemoteCallback$Stub extends Binder implements IRemoteCallback {
    static final int TRANSACTION_onInstalledMapListCleared = 6;
    static final int TRANSACTION_onInstalledMapListUpdated = 2;
    static final int TRANSACTION_onJobStateUpdated = 3;
    static final int TRANSACTION_onMapListUpdated = 1;
    static final int TRANSACTION_onStateRequestCompleted = 5;
    static final int TRANSACTION_onWifiStateUpdated = 4;

    private static final String DESCRIPTOR = "ru.yandex.yandexmapt.cachedownload.IRemoteCallback";

    public IRemoteCallback$Stub() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * Returns the local object directly when the binder lives in this process, avoiding parceling;
     * otherwise wraps it in a proxy. A null binder gives null.
     */
    public static IRemoteCallback asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        return (iin == null || !(iin instanceof IRemoteCallback)) ? new IRemoteCallback$Stub$Proxy(obj) : (IRemoteCallback) iin;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                // enforceInterface rejects a parcel whose token does not match DESCRIPTOR, so a
                // call meant for another interface is not misread.
                data.enforceInterface(DESCRIPTOR);
                onMapListUpdated(data.readInt());
                return true;
            case 2:
                data.enforceInterface(DESCRIPTOR);
                onInstalledMapListUpdated(data.readInt(), data.readInt());
                return true;
            case TRANSACTION_onJobStateUpdated /*3*/:
                data.enforceInterface(DESCRIPTOR);
                onJobStateUpdated(data.createTypedArray(JobEvent.CREATOR));
                return true;
            case TRANSACTION_onWifiStateUpdated /*4*/:
                data.enforceInterface(DESCRIPTOR);
                onWifiStateUpdated(data.readInt() != 0);
                return true;
            case TRANSACTION_onStateRequestCompleted /*5*/:
                // Reading order mirrors the proxy: presence flag and body for the first list, then
                // the second, then the JobInfo array.
                MapList _arg1 = null;
                data.enforceInterface(DESCRIPTOR);
                MapList _arg0 = data.readInt() != 0 ? MapList.CREATOR.createFromParcel(data) : null;
                if (data.readInt() != 0) {
                    _arg1 = MapList.CREATOR.createFromParcel(data);
                }
                onStateRequestCompleted(_arg0, _arg1, data.createTypedArray(JobInfo.CREATOR));
                return true;
            case TRANSACTION_onInstalledMapListCleared /*6*/:
                data.enforceInterface(DESCRIPTOR);
                onInstalledMapListCleared();
                return true;
            // This code is INTERFACE_TRANSACTION, the standard descriptor query; it writes the
            // descriptor into the reply and, unlike the other cases, does not check the token.
            case 1598968902:
                reply.writeString(DESCRIPTOR);
                return true;
            default:
                // Unknown codes go to Binder's default handling, which returns false for codes it
                // does not recognise.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
