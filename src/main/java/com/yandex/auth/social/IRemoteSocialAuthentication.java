/*
 * Binder interface for asking another process whether it can run a social sign-in for a given
 * code, and for starting that sign-in. The stub decodes incoming transactions and calls the
 * abstract methods on the receiving side. The proxy wraps a remote IBinder and encodes the same
 * calls. Both sides must agree on the descriptor, the two transaction codes and the parcel order.
 * The request holds the interface token, then the code string. The reply holds an exception
 * marker, followed by an int for canAuthenticate only.
 */
package com.yandex.auth.social;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteSocialAuthentication extends IInterface {

    boolean canAuthenticate(String providerCode) throws RemoteException;

    void authenticate(String providerCode) throws RemoteException;

    abstract class RemoteSocialAuthenticationStub extends Binder implements IRemoteSocialAuthentication {
        /**
         * The proxy writes this descriptor as the interface token and the stub checks it with
         * enforceInterface, so a call carrying a different token is rejected.
         */
        private static final String DESCRIPTOR = "com.yandex.auth.social.IRemoteSocialAuthentication";

        /**
         * The stub routes only on these transaction codes, so their values must match on both
         * ends.
         */
        static final int TRANSACTION_canAuthenticate = (IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_autheticate = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public RemoteSocialAuthenticationStub() {
            // Registers this object as the local implementation, so a lookup by DESCRIPTOR on this
            // binder in the same process can return it directly instead of a proxy.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean result = true;
            switch (code) {
                case TRANSACTION_canAuthenticate:
                    data.enforceInterface(DESCRIPTOR);
                    String code1 = data.readString();
                    boolean result1 = this.canAuthenticate(code1);
                    reply.writeNoException();
                    // Booleans travel as ints, 1 for true and 0 for false; the proxy treats any
                    // nonzero value as true.
                    reply.writeInt(result1 ? 1 : 0);
                    break;

                case TRANSACTION_autheticate:
                    data.enforceInterface(DESCRIPTOR);
                    String code2 = data.readString();
                    this.authenticate(code2);
                    reply.writeNoException();
                    break;

                // Answers the standard descriptor query without checking an interface token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    break;

                default:
                    // Unknown codes go to Binder's default handling, which also decides the return
                    // value.
                    result = super.onTransact(code, data, reply, flags);
                    break;
            }
            return result;
        }

        public static final class RemoteSocialAuthenticationProxy implements IRemoteSocialAuthentication {
            private IBinder remote;

            public RemoteSocialAuthenticationProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final boolean canAuthenticate(String code) throws RemoteException {
                boolean result = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(code);
                    // Flags 0 makes this a two-way call: it blocks until the stub has written its
                    // reply, and readException then rethrows any exception the stub reported.
                    remote.transact(TRANSACTION_canAuthenticate, _data, _reply, 0);
                    _reply.readException();
                    int r = _reply.readInt();
                    result = (0 != r);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            @Override
            public final void authenticate(String code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(code);
                    remote.transact(TRANSACTION_autheticate, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
