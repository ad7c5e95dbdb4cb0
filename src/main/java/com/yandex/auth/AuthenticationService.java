/*
 * Android service that hands out one of two binders: requests with the remote authentication
 * action get the RemoteAuthenticationServiceStub, all others get the Authenticator's binder. On
 * creation it builds the Authenticator and starts itself, so it is not stopped when the last
 * client unbinds.
 */
package com.yandex.auth;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;

import com.yandex.auth.IRemoteAuthenticationService.RemoteAuthenticationServiceStub;
import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.util.AuthUtils;

public class AuthenticationService extends Service {

    static {
        AuthUtils.getLogTag(AuthenticationService.class);
    }

    protected final Handler handler = new Handler();

    private Authenticator authenticator;
    /**
     * Built with the service instance at construction, before onCreate runs.
     */
    private RemoteAuthenticationServiceStub binder = new AuthenticationServiceBinder(this);

    @Override
    public void onCreate() {
        super.onCreate();

        new StringBuilder("package: ").append(getPackageName()).append("; uid: ").append(getAppUid());

        // Must be set here because onBind reads it, and Android calls onCreate before any onBind.
        authenticator = new Authenticator(this);

        // Start this service explicitly, not only bind to it
        Intent startIntent = new Intent(this, getClass());
        new StringBuilder("Start startService() with intent: ").append(startIntent);
        startService(startIntent);
    }

    private int getAppUid() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.uid;
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up this app's own package is not expected to fail, so the checked exception
            // is rethrown as an AssertionError.
            throw new AssertionError(e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        new StringBuilder("Start onBind() with intent: ").append(intent);
        // The constant comes first in equals, so a null action goes to the Authenticator binder
        // instead of throwing.
        if ("com.yandex.accounts.RemoteAuthenticationService".equals(intent.getAction())) {
            return binder;
        }
        return authenticator.getIBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        new StringBuilder("Finish onDestroy() with package: ").append(getPackageName()).append("; uid: ")
                .append(getAppUid());
    }
}
