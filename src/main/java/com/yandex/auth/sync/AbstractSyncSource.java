package com.yandex.auth.sync;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * <p>This abstract class provides methods task sources use to identify packages</p>
 */
public abstract class AbstractSyncSource {

    protected Context context;
    protected PackageManager packageManager;

    protected String packageName;

    public abstract String getAuthenticatorPackage();

    /**
     * Initializes an instance of <code>AbstractSyncSource</code>
     * @param context Context provides global information about application environment.
     */
    public AbstractSyncSource(Context context) {
        this.context = context;
        this.packageManager = this.context.getPackageManager();
        this.packageName = this.context.getPackageName();
    }

    /**
     * Checks if current package is the master authenticator package
     * @return True if current package is master authenticator package
     */
    public final boolean isCurrentPackage() {
        String masterPackage = getAuthenticatorPackage();
        return masterPackage != null && masterPackage.equals(packageName);
    }
}
