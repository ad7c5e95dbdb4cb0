/*
 * Enables or disables this app's AuthenticationService component depending on which source reports
 * this package as current, after calling AccountManagerProvider.resetInitialized. Enabling also
 * marks a boot in progress, starts the service and asks another authenticator package to stop its
 * own service. Disabling stops the service before turning the component off.
 */
package com.yandex.auth.sync.command;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.yandex.auth.AuthenticationService;
import com.yandex.auth.account.AccountManagerProvider;
import com.yandex.auth.sync.BootState;
import com.yandex.auth.util.AuthUtils;

public class AuthServiceToggleCommand extends BaseCommand {
    static {
        AuthUtils.getLogTag(AuthServiceToggleCommand.class);
    }

    public AuthServiceToggleCommand(String name) {
        super(name);
    }

    @Override
    public final void execute() {
        AccountManagerProvider.resetInitialized();
        boolean isMasterAccountPresent = this.cacheAccountManager.isCurrentPackage();
        boolean isAuthenticatorPresent = this.systemAccountManager.isCurrentPackage();
        // Enable when only the master source names this package, disable when only the
        // authenticator source does; when both or neither do, nothing happens.
        boolean disable = !isMasterAccountPresent && isAuthenticatorPresent;
        boolean enable = isMasterAccountPresent && !isAuthenticatorPresent;
        if (enable) {
            // With the flag set, an AccountsChangedCommand built for an accounts-changed broadcast
            // skips its work until a package-triggered run clears it.
            BootState.getInstance().bootInProgress = true;
            PackageManager pm = this.context.getPackageManager();
            pm.setComponentEnabledSetting(new ComponentName(this.context, AuthenticationService.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(this.context, AuthenticationService.class));
            this.context.startService(intent);

            String currentPkg = this.context.getPackageName();
            String systemPkg = this.systemAccountManager.getAuthenticatorPackage();
            // The stop request goes only to a different package that currently holds the
            // authenticator role; a SecurityException from starting it is ignored so enabling
            // still completes.
            boolean sendStopSignal = systemPkg != null && !currentPkg.equals(systemPkg);
            if (sendStopSignal) {
                Intent stopIntent = this.systemAccountManager.resolveServiceIntent(this.context, "com.yandex.action.STOP_AUTH_SERVICE");
                if (stopIntent != null) {
                    try {
                        this.context.startService(stopIntent);
                    } catch (SecurityException e) {
                    }
                }
            }
        } else if (disable) {
            PackageManager pm = this.context.getPackageManager();
            Intent intent = new Intent(this.context, AuthenticationService.class);
            this.context.stopService(intent);
            // DONT_KILL_APP keeps this process running while the component state changes.
            pm.setComponentEnabledSetting(new ComponentName(this.context, AuthenticationService.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
    }
}
