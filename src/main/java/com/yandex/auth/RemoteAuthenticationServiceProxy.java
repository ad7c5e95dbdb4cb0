/*
 * Client side of the remote authentication interface. Each call writes the interface token and its
 * arguments into a pooled Parcel, then sends a synchronous transaction with the matching code. Any
 * exception that the far side wrote into the reply is rethrown here. Codes and argument order
 * mirror what the stub's onTransact reads, so changing one side alone breaks the call.
 */
package com.yandex.auth;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.yandex.auth.social.IRemoteSocialAuthentication;

final class RemoteAuthenticationServiceProxy implements IRemoteAuthenticationService {
    /**
     * Every call is sent through this binder, and asBinder returns it unchanged.
     */
    private IBinder remote;

    RemoteAuthenticationServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    @Override
    public final void notifySocialCallback(String authorizationUrl, IRemoteSocialAuthentication remoteSocialAuthentication) throws RemoteException {
        Parcel targetData = Parcel.obtain();
        Parcel resultData = Parcel.obtain();
        try {
            targetData.writeInterfaceToken("com.yandex.auth.IRemoteAuthenticationService");
            targetData.writeString(authorizationUrl);
            // A null callback is sent as a null binder, which the stub turns back into null.
            targetData.writeStrongBinder(remoteSocialAuthentication != null ? remoteSocialAuthentication.asBinder() : null);
            // Flag 0 makes the call block until the other side has handled it and filled the
            // reply.
            remote.transact(1, targetData, resultData, 0);
            // Rethrows an exception recorded in the reply and returns normally after the stub's
            // writeNoException.
            resultData.readException();
        } finally {
            // Both parcels go back to the pool on every path, including when transact throws
            // RemoteException.
            resultData.recycle();
            targetData.recycle();
        }
    }

    @Override
    public final void sendSocialValue(String socialToken, String socialTokenSecret) throws RemoteException {
        Parcel targetData = Parcel.obtain();
        Parcel resultData = Parcel.obtain();
        try {
            targetData.writeInterfaceToken("com.yandex.auth.IRemoteAuthenticationService");
            targetData.writeString(socialToken);
            targetData.writeString(socialTokenSecret);
            // Code 2 selects the stub case that reads the token and then the secret.
            remote.transact(2, targetData, resultData, 0);
            resultData.readException();
        } finally {
            resultData.recycle();
            targetData.recycle();
        }
    }

    @Override
    public final void sendSocialEvent(String event, String exitUrl) throws RemoteException {
        Parcel targetData = Parcel.obtain();
        Parcel resultData = Parcel.obtain();
        try {
            targetData.writeInterfaceToken("com.yandex.auth.IRemoteAuthenticationService");
            targetData.writeString(event);
            targetData.writeString(exitUrl);
            // Code 3 selects the stub case that reads the event and then the exit URL.
            remote.transact(3, targetData, resultData, 0);
            resultData.readException();
        } finally {
            resultData.recycle();
            targetData.recycle();
        }
    }
}
