/*
 * Defines the binder contract that moves social-login results between processes. It has three
 * calls: register a callback with an authorization URL, deliver a token and secret pair, or report
 * an event with a message. The nested stub unpacks incoming transactions and dispatches them to
 * the abstract methods that an implementation supplies. asInterface gives callers either the local
 * object or a proxy that writes the same parcels. Transaction codes 1 to 3 and the field order
 * within each must stay identical in the stub and in RemoteAuthenticationServiceProxy.
 */
package com.yandex.auth;

import android.os.IInterface;
import android.os.RemoteException;

import com.yandex.auth.social.IRemoteSocialAuthentication;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import com.yandex.auth.social.IRemoteSocialAuthentication.RemoteSocialAuthenticationStub.RemoteSocialAuthenticationProxy;

public interface IRemoteAuthenticationService extends IInterface {

    void sendSocialEvent(String event, String exitUrl) throws RemoteException;

    void sendSocialValue(String socialToken, String socialTokenSecret) throws RemoteException;

    void notifySocialCallback(String authorizationUrl, IRemoteSocialAuthentication remoteSocialAuthentication) throws RemoteException;

    public abstract class RemoteAuthenticationServiceStub extends Binder implements IRemoteAuthenticationService {

        public RemoteAuthenticationServiceStub() {
            // Attaching under the descriptor lets queryLocalInterface on this same binder return
            // the object itself, so in-process callers skip parceling.
            attachInterface(this, "com.yandex.auth.IRemoteAuthenticationService");
        }

        public static IRemoteAuthenticationService asInterface(IBinder obj) {
            // A null binder yields null rather than a proxy, so callers must check the result.
            if (obj == null) {
                return null;
            }
            // If the binder lives in this process under this descriptor, calls go straight to the
            // real object. Otherwise they go through a proxy that parcels them.
            IInterface iin = obj.queryLocalInterface("com.yandex.auth.IRemoteAuthenticationService");
            return iin != null && iin instanceof IRemoteAuthenticationService ?
                    (IRemoteAuthenticationService) iin :
                    new RemoteAuthenticationServiceProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Replies with the interface descriptor only, without reading or checking the
                // incoming data.
                case 1598968902:
                    reply.writeString("com.yandex.auth.IRemoteAuthenticationService");
                    return true;
                case 1:
                    // enforceInterface consumes the token the proxy wrote first and throws
                    // SecurityException if it names another interface, so the reads below start at
                    // the right field.
                    data.enforceInterface("com.yandex.auth.IRemoteAuthenticationService");
                    // Fields are read in the proxy's write order: the URL string, then the binder.
                    String authorizationUrl = data.readString();
                    IBinder binder = data.readStrongBinder();
                    IRemoteSocialAuthentication remoteSocialAuthentication;
                    // A null binder reaches notifySocialCallback as a null callback object.
                    if (binder == null) {
                        remoteSocialAuthentication = null;
                    } else {
                        // Applies the same local-or-proxy choice as asInterface to the
                        // social-authentication interface, so a same-process sender gets its own
                        // object back.
                        IInterface iInterface = binder.queryLocalInterface("com.yandex.auth.social.IRemoteSocialAuthentication");
                        if (iInterface != null && iInterface instanceof IRemoteSocialAuthentication) {
                            remoteSocialAuthentication = (IRemoteSocialAuthentication) iInterface;
                        } else {
                            remoteSocialAuthentication = new RemoteSocialAuthenticationProxy(binder);
                        }
                    }
                    notifySocialCallback(authorizationUrl, remoteSocialAuthentication);
                    // Marks success in the reply so the proxy's readException returns normally.
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.yandex.auth.IRemoteAuthenticationService");
                    // Token and secret are read in that order; either may be null if the sender
                    // wrote null.
                    String socialToken = data.readString();
                    String socialTokenSecret = data.readString();
                    sendSocialValue(socialToken, socialTokenSecret);
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("com.yandex.auth.IRemoteAuthenticationService");
                    String event = data.readString();
                    String exitUrl = data.readString();
                    sendSocialEvent(event, exitUrl);
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes fall to Binder's default handling, which returns false for
                    // codes it does not recognize either.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
