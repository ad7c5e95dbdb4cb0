/*
 * Carries notifications back to clients across processes over Binder, together with the code that
 * marshals them. Stub is the receiving side: a client subclasses it, and onTransact unpacks each
 * incoming Parcel and calls the matching method. Proxy is the sending side: asInterface wraps a
 * remote IBinder in it, and each call writes an interface token and its arguments into a Parcel,
 * then fires a one-way transaction. Both sides must agree on the transaction codes and on the
 * order in which arguments are written and read.
 */
package ru.yandex.yandexmapt.map.cachedownload;

import android.os.IInterface;
import android.os.RemoteException;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import ru.yandex.yandexmapt.cachedownload.MapList;

/**
 *   Binder interface through which the download service reports back to its clients.
 */
public interface IRemoteCallback extends IInterface {

    public void onMapListUpdated(int mapListId) throws RemoteException;

    public void onInstalledMapListUpdated(int jobId, int mapId) throws RemoteException;

    public void onJobStateUpdated(JobEvent[] updatedJobs) throws RemoteException;

    public void onWifiStateUpdated(boolean wifiAvailable) throws RemoteException;

    public void onStateRequestCompleted(MapList mapList, MapList installedMapList, JobInfo jobs[]) throws RemoteException;

    public void onInstalledMapListCleared() throws RemoteException;

    public abstract class Stub extends Binder implements IRemoteCallback {
        /**
         * Written as the interface token by every Proxy call and checked by enforceInterface on
         * receipt; it must equal the literal strings used in Proxy, or each transaction is
         * rejected.
         */
        private static final String DESCRIPTOR = "ru.yandex.yandexmapt.map.cachedownload.IRemoteCallback";

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION, and Proxy and onTransact dispatch on the
         * same constants, so renumbering one breaks any peer built with the old numbers.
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
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IRemoteCallback interface,
         * generating a proxy if needed.
         */
        public static IRemoteCallback asInterface(IBinder obj) {
            // A null binder yields null rather than a proxy, so callers must check the result.
            if ((obj == null)) {
                return null;
            }
            // When the binder lives in this process, queryLocalInterface returns the Stub itself
            // and calls go direct without parceling; otherwise a new Proxy marshals them.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IRemoteCallback))) {
                return ((IRemoteCallback) iin);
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
                // INTERFACE_TRANSACTION is the framework's descriptor query; it answers with the
                // name rather than dispatching a method.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // No case writes to reply, because every Proxy call is sent with FLAG_ONEWAY and
                // expects no answer.
                case TRANSACTION_onMapListUpdated: {
                    // Each case checks the token first, then reads arguments in exactly the order
                    // Proxy wrote them.
                    data.enforceInterface(DESCRIPTOR);
                    onMapListUpdated(data.readInt());
                    return true;
                }
                case TRANSACTION_onInstalledMapListUpdated: {
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the first int read is jobId and
                    // the second mapId, matching Proxy's write order.
                    onInstalledMapListUpdated(data.readInt(), data.readInt());
                    return true;
                }
                case TRANSACTION_onJobStateUpdated: {
                    data.enforceInterface(DESCRIPTOR);
                    // createTypedArray reads back what writeTypedArray wrote; a null array sent by
                    // the other side arrives as null.
                    JobEvent[] jobEvents = data.createTypedArray(JobEvent.CREATOR);
                    onJobStateUpdated(jobEvents);
                    return true;
                }
                case TRANSACTION_onWifiStateUpdated: {
                    data.enforceInterface(DESCRIPTOR);
                    // Booleans travel as ints: any non-zero value means true, so 1 from Proxy
                    // becomes true and 0 becomes false.
                    onWifiStateUpdated(0 != data.readInt());
                    return true;
                }
                case TRANSACTION_onStateRequestCompleted: {
                    data.enforceInterface(DESCRIPTOR);
                    MapList mapList;
                    MapList installedMapList;
                    JobInfo[] jobs;
                    // Each nullable MapList is preceded by a presence flag: 1 means a parcelled
                    // list follows, 0 means null and nothing follows. The read order must mirror
                    // Proxy.onStateRequestCompleted: flag, mapList, flag, installedMapList, then
                    // the jobs array.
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
            // Unknown codes go to Binder's default handler, which returns false for codes it does
            // not recognise.
            return super.onTransact(code, data, reply, flags);
        }

        static class Proxy implements IRemoteCallback {
            /**
             * Binder every call is sent through; asBinder hands it back so the proxy can itself be
             * passed on or compared.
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
                return "ru.yandex.yandexmapt.map.cachedownload.IRemoteCallback";
            }

            @Override
            public void onMapListUpdated(int mapListId) throws RemoteException {
                // Parcel.obtain takes a parcel from a pool; the finally block returns it even when
                // transact throws.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("ru.yandex.yandexmapt.map.cachedownload.IRemoteCallback");
                    _data.writeInt(mapListId);
                    // FLAG_ONEWAY with a null reply returns without waiting for the receiver, so
                    // exceptions thrown in the receiver's handler never reach the caller; a
                    // RemoteException can still arise if the binder is dead.
                    remote.transact(Stub.TRANSACTION_onMapListUpdated, _data, null, IBinder.FLAG_ONEWAY);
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
                    remote.transact(Stub.TRANSACTION_onInstalledMapListUpdated, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onJobStateUpdated(JobEvent[] updatedJobs) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("ru.yandex.yandexmapt.map.cachedownload.IRemoteCallback");
                    // writeTypedArray writes the length, or -1 for a null array, before the
                    // elements, which is what createTypedArray expects on the other side.
                    _data.writeTypedArray(updatedJobs, 0);
                    remote.transact(Stub.TRANSACTION_onJobStateUpdated, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onWifiStateUpdated(boolean wifiAvailable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("ru.yandex.yandexmapt.map.cachedownload.IRemoteCallback");
                    // true becomes 1 and false 0, matching the non-zero test in onTransact.
                    _data.writeInt((wifiAvailable)?(1):(0));
                    remote.transact(Stub.TRANSACTION_onWifiStateUpdated, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onStateRequestCompleted(MapList mapList, MapList installedMapList, JobInfo[] jobs) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("ru.yandex.yandexmapt.map.cachedownload.IRemoteCallback");
                    // Presence flag before each nullable list; for example mapList = null and
                    // installedMapList = L writes 0, 1, L's fields, then the jobs array.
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
                    _data.writeTypedArray(jobs, 0);
                    remote.transact(Stub.TRANSACTION_onStateRequestCompleted, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onInstalledMapListCleared() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("ru.yandex.yandexmapt.map.cachedownload.IRemoteCallback");
                    // No arguments: the token and the transaction code alone identify the call.
                    remote.transact(Stub.TRANSACTION_onInstalledMapListCleared, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
