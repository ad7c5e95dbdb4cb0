/*
 * Defines a Binder callback contract through which another process is told about map list changes,
 * download job events, Wi-Fi state and the result of a state request. Stub is the receiving side:
 * onTransact checks the interface token, reads each argument back in the order Proxy wrote it, and
 * calls the matching abstract method that a subclass implements. Proxy is the sending side: it
 * wraps a remote IBinder and packs each call into a Parcel sent as a one-way transaction, so
 * callers never wait and nothing is read back. asInterface picks between a same-process Stub and a
 * new Proxy.
 */
package ru.yandex.yandexmapt.cachedownload;

import android.os.IInterface;
import android.os.RemoteException;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

public interface IRemoteCallback extends IInterface {
    void onInstalledMapListCleared() throws RemoteException;

    void onInstalledMapListUpdated(int i, int i2) throws RemoteException;

    void onJobStateUpdated(JobEvent[] jobEventArr) throws RemoteException;

    void onMapListUpdated(int i) throws RemoteException;

    void onStateRequestCompleted(MapList mapList, MapList mapList2, JobInfo[] jobInfoArr) throws RemoteException;

    void onWifiStateUpdated(boolean z) throws RemoteException;

    public abstract class Stub extends Binder implements IRemoteCallback {
        /**
         * Each code must equal both the number its Proxy method passes to transact and the case
         * that onTransact dispatches on; changing only one side sends the call to the wrong
         * method.
         */
        static final int TRANSACTION_onInstalledMapListCleared = 6;
        static final int TRANSACTION_onInstalledMapListUpdated = 2;
        static final int TRANSACTION_onJobStateUpdated = 3;
        static final int TRANSACTION_onMapListUpdated = 1;
        static final int TRANSACTION_onStateRequestCompleted = 5;
        static final int TRANSACTION_onWifiStateUpdated = 4;

        /**
         * The Proxy writes this token first in every call, enforceInterface checks it on arrival,
         * and the interface query returns it.
         */
        private static final String DESCRIPTOR = "ru.yandex.yandexmapt.cachedownload.IRemoteCallback";

        public Stub() {
            // Registering under the descriptor lets queryLocalInterface return this object inside
            // its own process, so asInterface can skip marshalling.
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A match is only found when the binder lives in this process; calls on it are then
            // plain Java calls, while every other binder is wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return (iin == null || !(iin instanceof IRemoteCallback)) ? new Stub.Proxy(obj) : (IRemoteCallback) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Every case reads the Parcel in exactly the order the Proxy wrote it, after the
            // interface token.
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    onMapListUpdated(data.readInt());
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    onInstalledMapListUpdated(data.readInt(), data.readInt());
                    return true;
                case TRANSACTION_onJobStateUpdated /*3*/:
                    data.enforceInterface(DESCRIPTOR);
                    // createTypedArray reads a length and then that many JobEvent entries, giving
                    // null when the writer passed a null array.
                    onJobStateUpdated(data.createTypedArray(JobEvent.CREATOR));
                    return true;
                case TRANSACTION_onWifiStateUpdated /*4*/:
                    data.enforceInterface(DESCRIPTOR);
                    // The boolean travels as an int: the Proxy writes 1 or 0, and any nonzero
                    // value reads as true.
                    onWifiStateUpdated(data.readInt() != 0);
                    return true;
                case TRANSACTION_onStateRequestCompleted /*5*/:
                    MapList _arg1 = null;
                    data.enforceInterface(DESCRIPTOR);
                    // Each MapList is preceded by a presence flag, 1 for an object that follows
                    // and 0 for null; with installed null and available present the stream is 0,
                    // 1, the MapList fields, then the JobInfo array.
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
                // This value is IBinder.INTERFACE_TRANSACTION, answered with the descriptor and
                // without a token check.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static class Proxy implements IRemoteCallback {
            /**
             * Binder of the receiving process; every call is sent through it.
             */
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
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
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteCallback");
                    _data.writeInt(what);
                    // Flag 1 is FLAG_ONEWAY, so transact returns without waiting, the reply Parcel
                    // is null and exceptions thrown by the receiver do not come back here; the
                    // finally block recycles the Parcel even when transact throws.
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
                    // The two ints are read back in this same order as the first and second
                    // arguments.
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
                    // writeTypedArray writes the length and then each element, and it also accepts
                    // a null array.
                    _data.writeTypedArray(events, 0);
                    this.mRemote.transact(3, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onWifiStateUpdated(boolean isConnected) throws RemoteException {
                // Starts as 1 for true and is cleared to 0 when isConnected is false, matching the
                // nonzero test on the receiving side.
                int i = 1;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("ru.yandex.yandexmapt.cachedownload.IRemoteCallback");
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
                    // A null map list sends only the 0 flag, so the receiver gets null instead of
                    // an empty list.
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
                    // The jobs come after both map lists because onTransact reads them last.
                    _data.writeTypedArray(jobs, 0);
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
                    // Only the token is sent, since this callback has no arguments.
                    this.mRemote.transact(6, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
