/*
 * Base for sync commands that need the application context and the two account sources, which are
 * created anew for each command instance. resolveUri picks another app's content URI to read from
 * for a given path.
 */
package com.yandex.auth.sync.command;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.sync.AuthenticatorSource;
import com.yandex.auth.sync.MasterAccountSource;
import com.yandex.auth.util.AppContextWrapper;
import com.yandex.auth.util.AuthUtils;

public abstract class BaseCommand extends SyncCommand {
    protected Context context = AppContextWrapper.getInstance();
    protected AuthenticatorSource systemAccountManager = new AuthenticatorSource(this.context);
    protected MasterAccountSource cacheAccountManager = new MasterAccountSource(this.context);

    static {
        AuthUtils.getLogTag(BaseCommand.class);
    }

    public BaseCommand(String name) {
        super(name);
    }

    /**
     * Returns null when this package is the current authenticator. Otherwise it prefers the
     * authority URI of whichever package handles the current account type in the system. Failing
     * that, it uses the master URI excluding this package when this package is the current master,
     * and the plain master URI in every other case.
     */
    protected final Uri resolveUri(@NonNull String path) {
        Uri otherUri = null;
        if (this.systemAccountManager.isCurrentPackage()) {
            return null;
        }
        if (this.systemAccountManager.getPackageForType(Authenticator.getCurrentAccountTypeInSystem()) != null) {
            otherUri = this.systemAccountManager.getAuthorityUri(path);
        } else if (this.cacheAccountManager.isCurrentPackage()) {
            otherUri = this.cacheAccountManager.getMasterExcludingSelfUri(path);
        } else {
            otherUri = this.cacheAccountManager.getMasterUri(path);
        }
        new StringBuilder("Found uri is: ").append(otherUri);
        return otherUri;
    }
}
