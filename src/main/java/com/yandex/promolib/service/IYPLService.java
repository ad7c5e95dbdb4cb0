/*
 * Carries two calls, startUp and report, each with a configuration and a Bundle, across a binder.
 * Callers get an IYPLService from asInterface: in the same process that is the Stub itself,
 * otherwise a Proxy that writes the interface token and both arguments, then transacts.
 * Stub.onTransact reads the arguments back in the same order, dispatches on the transaction code
 * and writes a no-exception reply. Both sides share DESCRIPTOR, the codes and the argument order,
 * so a change to any of them must be made on both sides.
 */
package com.yandex.promolib.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yandex.promolib.YPLConfiguration;

/**
 * The promo service's binder interface, written as the AIDL compiler writes one: a host's
 * YPLService implements Stub, clients bound to it call through the Proxy.
 */
public interface IYPLService extends IInterface {

    void startUp(YPLConfiguration config, Bundle payload) throws RemoteException;

    void report(YPLConfiguration config, Bundle payload) throws RemoteException;

    abstract class Stub extends Binder implements IYPLService {

        private static final String DESCRIPTOR = "com.yandex.promolib.service.IYPLService";

        /**
         * The codes count up from FIRST_CALL_TRANSACTION, and the caller and the service must use
         * the same numbers.
         */
        static final int TRANSACTION_startUp = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_report = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registering this under DESCRIPTOR lets queryLocalInterface in asInterface find it,
            // so calls made in the same process skip parcelling.
            attachInterface(this, DESCRIPTOR);
        }

        public static IYPLService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder from another process has no local interface, so it falls through to the
            // Proxy.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IYPLService) {
                return (IYPLService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the framework's descriptor query with the same string that the
                    // interface token carries.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_startUp:
                case TRANSACTION_report: {
                    // Rejects a parcel whose interface token differs from DESCRIPTOR before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // Each argument starts with the int flag that writeOptional writes: nonzero
                    // means a parcelled value follows, and 0 means null. For example, a null
                    // payload is sent as the single int 0.
                    YPLConfiguration config = data.readInt() != 0
                            ? YPLConfiguration.CREATOR.createFromParcel(data) : null;
                    Bundle payload = data.readInt() != 0
                            ? Bundle.CREATOR.createFromParcel(data) : null;
                    if (code == TRANSACTION_startUp) {
                        startUp(config, payload);
                    } else {
                        report(config, payload);
                    }
                    // The Proxy's readException reads this header and finds no error.
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IYPLService {

            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void startUp(YPLConfiguration config, Bundle payload) throws RemoteException {
                call(TRANSACTION_startUp, config, payload);
            }

            @Override
            public void report(YPLConfiguration config, Bundle payload) throws RemoteException {
                call(TRANSACTION_report, config, payload);
            }

            private void call(int code, YPLConfiguration config, Bundle payload) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeOptional(data, config);
                    writeOptional(data, payload);
                    // Flags of 0 make the call wait for the reply, and readException then rethrows
                    // any exception that the service wrote.
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    // Recycles both parcels in the finally block, so they return to the pool even
                    // when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            private static void writeOptional(Parcel data, android.os.Parcelable value) {
                if (value != null) {
                    // Writes the presence flag that onTransact checks before it calls
                    // createFromParcel.
                    data.writeInt(1);
                    value.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
            }
        }
    }
}
