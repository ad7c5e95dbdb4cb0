/*
 * ServiceConnection used by RemoteAuthConnector. On connect it stores the service interface and
 * package in its owner and hands over the local stub, so the service can call back into this
 * process. On disconnect it clears them.
 */
package com.yandex.auth.social;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.yandex.auth.IRemoteAuthenticationService;

final class RemoteConnection implements ServiceConnection {
    private RemoteAuthConnector owner;

    RemoteConnection(RemoteAuthConnector owner) {
        this.owner = owner;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        IRemoteAuthenticationService remote = IRemoteAuthenticationService.RemoteAuthenticationServiceStub
                    .asInterface((iBinder));
        owner.remotePackage = owner.resolvePackage(componentName);
        new StringBuilder("connect to ").append(owner.remotePackage);
        try {
            owner.remoteService = remote;
            owner.remoteService.notifySocialCallback(owner.providerCode, SocialAuthenticationRegistry.getDefaultStub());
        } catch (RemoteException ignored) {
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        new StringBuilder("disconnect from ").append(componentName.getPackageName()).append(", remoteServicePackage = ")
                .append(owner.remotePackage);
        // Clears only when the disconnect comes from the package currently recorded, so a late
        // disconnect from an earlier binding does not wipe a newer connection.
        if (owner.resolvePackage(componentName).equals(owner.remotePackage)) {
            owner.remoteService = null;
            owner.remotePackage = null;
        }
    }
}
