/*
 * Process-wide singleton that decides whether social sign-in for a provider code is handled in
 * this process or by binding to another package's authentication service, and it holds that
 * binding. bind registers the local stub for the code and resolves the service intent. It reuses a
 * live connection to the same package, and otherwise unbinds the old one and binds anew.
 * RemoteConnection fills in remoteService and remotePackage once the service connects.
 */
package com.yandex.auth.social;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.yandex.auth.AuthenticationService;
import com.yandex.auth.IRemoteAuthenticationService;
import com.yandex.auth.sync.AuthenticatorSource;
import com.yandex.auth.util.AuthUtils;

/**
 * Single connector to remote services
 */
public class RemoteAuthConnector {
    static final String TAG = AuthUtils.getLogTag(RemoteAuthConnector.class);

    IRemoteAuthenticationService remoteService;
    String remotePackage;
    String providerCode;
    private ServiceConnection connection;

    private static volatile RemoteAuthConnector instance;
    private static Object lock = new Object();

    public static RemoteAuthConnector getInstance() {
        // Double-checked locking; instance is volatile, so a thread that skips the lock still sees
        // a fully built object.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new RemoteAuthConnector();
                }
            }
        }
        return instance;
    }

    public final boolean bind(Context context, String providerCode) {
        SocialAuthenticationRegistry.registerDefault(providerCode);

        Intent serviceIntent = new AuthenticatorSource(context).resolveServiceIntent(context,
                    "com.yandex.accounts.RemoteAuthenticationService");
        if (serviceIntent == null) {
            // This fallback intent targets this app's own service by component only. It has no
            // package set, so getPackage returns null and bind handles the call locally.
            serviceIntent = new Intent("com.yandex.accounts.RemoteAuthenticationService");
            serviceIntent.setComponent(new ComponentName(context, AuthenticationService.class));
        }
        String pack = serviceIntent.getPackage();

        // already connected
        if (remoteService != null) {
            if (remotePackage.equals(pack)) {
                return true;
            } else {
                // check binding
                if (connection != null) {
                    context.unbindService(connection);
                    remoteService = null;
                    connection = null;
                    remotePackage = null;
                }
            }
        }

        this.providerCode = providerCode;
        // The call is local when no package is known or the package equals the provider code. In
        // that case nothing is bound and true is returned at once.
        boolean selfService = pack == null || pack.equals(providerCode);
        boolean res = false;
        if (selfService) {
            res = true;     // we'll deal locally
        } else {
            try {
                connection = new RemoteConnection(this);
                res = context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
            } catch (SecurityException ignored) {
            }
        }
        return res;
    }

    protected final String resolvePackage(ComponentName componentName) {
        if (componentName == null || componentName.getPackageName() == null) {
            return providerCode;
        }
        return componentName.getPackageName();
    }
}
