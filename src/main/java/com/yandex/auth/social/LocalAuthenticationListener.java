/*
 * Receives the outcome of an in-process SocialAuthentication run and forwards it twice. It first
 * goes to the remote authentication service bound in RemoteAuthConnector, when one is bound. It
 * then goes to the listener that SocialAuthenticationRegistry holds for the connector's current
 * provider code.
 */
package com.yandex.auth.social;

import android.os.RemoteException;
import android.util.Log;

import com.yandex.auth.IRemoteAuthenticationService;
import com.yandex.auth.SocialAuthentication;

final class LocalAuthenticationListener implements SocialAuthentication.AuthenticationListener {

    @Override
    public final void onSuccess(String token) {
        RemoteAuthConnector connector = RemoteAuthConnector.getInstance();
        IRemoteAuthenticationService remote = connector.remoteService;
        try {
            if (remote != null) {
                remote.sendSocialValue(connector.providerCode, token);
            } else {
                Log.w(RemoteAuthConnector.TAG, "Is not bound to remote service");
            }
        } catch (RemoteException ignored) {
        }
        // Runs whether or not the remote send worked, since a RemoteException above is swallowed;
        // the registry removes the listener as it calls it, so it fires at most once.
        SocialAuthenticationRegistry.notifySuccess(connector.providerCode, token);
    }

    @Override
    public final void onFailure(String message) {
        RemoteAuthConnector connector = RemoteAuthConnector.getInstance();
        IRemoteAuthenticationService remote = connector.remoteService;
        try {
            if (remote != null) {
                remote.sendSocialEvent(connector.providerCode, message);
            } else {
                Log.w(RemoteAuthConnector.TAG, "Is not bound to remote service");
            }
        } catch (RemoteException ignored) {
        }
        SocialAuthenticationRegistry.notifyFailure(connector.providerCode, message);
    }
}
