/*
 * Static registry linking provider codes to IRemoteSocialAuthentication endpoints and to pending
 * AuthenticationListeners. A button click calls canAuthenticateRemote and then authenticateRemote,
 * which stores the caller's listener under the provider code before calling the endpoint. The
 * outcome comes back through notifySuccess or notifyFailure, which remove and call that listener.
 * Calls arriving through the local stub reach canAuthenticateCode and authenticateCode. Those look
 * up a SocialAuthentication by code and hand it LocalAuthenticationListener.
 */
package com.yandex.auth.social;

import android.os.RemoteException;

import com.yandex.auth.SocialAuthentication;
import com.yandex.auth.SocialAuthenticationBundle;
import com.yandex.auth.social.IRemoteSocialAuthentication.RemoteSocialAuthenticationStub;
import com.yandex.auth.util.AuthUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Contains set of social authentication providers - local and remote
 */
public class SocialAuthenticationRegistry {
    static {
        AuthUtils.getLogTag(SocialAuthenticationRegistry.class);
    }

    private static Map<String, IRemoteSocialAuthentication> remotes = new HashMap<String, IRemoteSocialAuthentication>();
    private static Map<String, SocialAuthentication.AuthenticationListener> listeners = new HashMap<String, SocialAuthentication.AuthenticationListener>();

    private static RemoteSocialAuthenticationStub localStub = new LocalSocialAuthenticationStub();
    private static SocialAuthentication.AuthenticationListener localListener = new LocalAuthenticationListener();

    // register default stub
    public static void registerDefault(String providerCode) {
        // Maps the code to the in-process stub, so later calls on it are plain Java calls into
        // canAuthenticateCode and authenticateCode rather than binder transactions.
        register(providerCode, localStub);
    }

    // this is passed to remote authenticator
    public static RemoteSocialAuthenticationStub getDefaultStub() {
        return localStub;
    }

    // register remote authenticator
    public static void register(String providerCode, IRemoteSocialAuthentication remote) {
        // A later registration under the same code replaces the earlier endpoint.
        remotes.put(providerCode, remote);
    }

    private static IRemoteSocialAuthentication getRemote(String providerCode) {
        return remotes.get(providerCode);
    }

    public static boolean canAuthenticateRemote(String providerCode, String authenticationCode) {
        boolean res = false;
        IRemoteSocialAuthentication remote = getRemote(providerCode);
        if (remote != null) {
            try {
                // The result stays false when no endpoint is registered or the call throws
                // RemoteException.
                res = remote.canAuthenticate(authenticationCode);
            } catch (RemoteException ignored) {
            }
        }
        return res;
    }

    public static void authenticateRemote(String providerCode, String authenticationCode, SocialAuthentication.AuthenticationListener listener) {
        IRemoteSocialAuthentication remote = getRemote(providerCode);
        if (remote != null) {
            try {
                // Only one listener is kept per provider code, so a second call before the outcome
                // replaces the first, which is then never called. With no endpoint registered
                // nothing is stored at all.
                listeners.put(providerCode, listener);
                remote.authenticate(authenticationCode);
            } catch (RemoteException e) {
                notifyFailure(providerCode, e.getMessage());
            }
        }
    }

    // notifications from remote services. args are tokens and error messages
    public static void notifySuccess(String providerCode, String token) {
        // Removing before calling means each stored listener fires at most once; a notification
        // with no pending listener is dropped.
        SocialAuthentication.AuthenticationListener listener = removeListener(providerCode);
        if (listener != null) {
            listener.onSuccess(token);
        }
    }

    public static void notifyFailure(String providerCode, String message) {
        SocialAuthentication.AuthenticationListener listener = removeListener(providerCode);
        if (listener != null) {
            listener.onFailure(message);
        }
    }

    private static SocialAuthentication.AuthenticationListener removeListener(String providerCode) {
        return listeners.remove(providerCode);
    }

    // delegate authenication to social callback
    protected static boolean canAuthenticateCode(String authenticationCode) {
        SocialAuthentication authenticationCallback = SocialAuthenticationBundle.getSocialAuthentication(authenticationCode);
        new StringBuilder("canAuthenticate authentication = ").append(authenticationCallback).append(", code = ")
                .append(authenticationCode);
        // An unknown code yields false rather than an exception.
        return authenticationCallback != null && authenticationCallback.canAuthenticate();
    }

    // redirect authentication to social callback
    protected static void authenticateCode(String authenticationCode) {
        SocialAuthentication authenticationCallback = SocialAuthenticationBundle.getSocialAuthentication(authenticationCode);
        if (authenticationCallback != null) {
            authenticationCallback.authenticate(localListener);
        }
    }
}
