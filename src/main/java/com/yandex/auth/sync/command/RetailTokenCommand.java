/*
 * Copies a retail token from another app's content provider into this app's registration
 * preferences. The caller sets authority before execute. The token is read only when the
 * provider's package passes the signature check, and nothing is written when no token comes back.
 */
package com.yandex.auth.sync.command;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.yandex.auth.ReflectUtil;
import com.yandex.auth.reg.RegistrationPrefs;
import com.yandex.auth.sync.database.AccountDbContract;
import com.yandex.auth.sync.database.ContentProviderRating;
import com.yandex.auth.util.AccountHelper;
import com.yandex.auth.util.AppContextWrapper;
import com.yandex.auth.util.AuthUtils;

public class RetailTokenCommand extends SyncCommand {
    /**
     * Package-visible; set by SyncCommandFactory from the retail_authority extra or by
     * RetailBackupCommand, and may be null.
     */
    String authority;

    static {
        AuthUtils.getLogTag(RetailTokenCommand.class);
    }

    public RetailTokenCommand(String name) {
        super(name);
    }

    @Override
    public final void execute() {
        // Skips this app's own authority so the token is never read back from itself; a null
        // authority passes this check and is stopped below.
        if (!AccountDbContract.getAuthority().equals(this.authority)) {
            String authority = this.authority;
            String retailToken = null;
            if (authority != null) {
                Context context = AppContextWrapper.getInstance();
                if (isProvidedBySameSigner(context, authority)) {
                    retailToken = new ContentProviderRating(context.getContentResolver()).queryToken(AccountHelper.buildContentUri(authority, "retail"));
                }
            }
            if (retailToken != null) {
                new StringBuilder("Got retail token ").append(retailToken).append(" from authority ").append(authority);
                RegistrationPrefs.saveRetailToken(ReflectUtil.getRegistrationPreferences(), retailToken);
            }
        }
    }

    /**
     * Resolves which package publishes the authority and compares its signature with this app's;
     * false when no provider is found or its package name is null.
     */
    private static boolean isProvidedBySameSigner(Context context, String authority) {
        PackageManager packageManager = context.getPackageManager();
        ProviderInfo providerInfo = packageManager.resolveContentProvider(authority, 0);
        return providerInfo != null && providerInfo.packageName != null
                && packageManager.checkSignatures(context.getPackageName(), providerInfo.packageName) == PackageManager.SIGNATURE_MATCH;
    }
}
