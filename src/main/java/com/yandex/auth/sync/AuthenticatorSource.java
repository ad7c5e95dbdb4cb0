/*
 * Finds the package that registers the system's current account type with AccountManager, then
 * turns it into a content URI for that package's provider or into an explicit intent for one of
 * its services. Both uses require the package's signature to match this app's, compared through
 * the inherited packageManager and packageName, and both return null when any step fails.
 */
package com.yandex.auth.sync;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.util.AccountHelper;

import java.util.List;

public final class AuthenticatorSource extends AbstractSyncSource {

    private AccountManager accountManager;

    public AuthenticatorSource(Context context) {
        super(context);
        this.accountManager = AccountManager.get(context);
    }

    /**
     * Scans the registered authenticators in order and returns the first package whose type
     * matches, or null if none does; a null type throws at equals.
     */
    public final String getPackageForType(String type) {
        for (AuthenticatorDescription description : accountManager.getAuthenticatorTypes()) {
            if (type.equals(description.type)) {
                return description.packageName;
            }
        }
        return null;
    }

    @Override
    public final String getAuthenticatorPackage() {
        String authenticatorType = Authenticator.getCurrentAccountTypeInSystem();
        return getPackageForType(authenticatorType);
    }

    public final Uri getAuthorityUri(@NonNull String path) {
        String pkg = getPackageForType(Authenticator.getCurrentAccountTypeInSystem());
        // Only an authenticator signed as this app is trusted with the credentials, as in
        // ProviderLookup.getProvidersForPackages.
        if (pkg != null && packageManager.checkSignatures(packageName, pkg) == PackageManager.SIGNATURE_MATCH) {
            ProviderInfo provider = ProviderLookup.getProvider(packageManager, pkg);
            if (provider != null && provider.authority != null) {
                return AccountHelper.buildContentUri(provider.authority, path);
            }
        }
        return null;
    }

    /**
     * A null authenticator package leaves the intent without a package limit, so resolution spans
     * all apps. Zero or several matching services give null.
     */
    public final Intent resolveServiceIntent(Context ctx, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(getAuthenticatorPackage());
        List<ResolveInfo> resolveInfos = ctx.getPackageManager().queryIntentServices(intent, 0);
        if (resolveInfos != null && resolveInfos.size() == 1 && packageManager.checkSignatures(packageName,
                resolveInfos.get(0).serviceInfo.packageName) == PackageManager.SIGNATURE_MATCH) {
            ServiceInfo service = resolveInfos.get(0).serviceInfo;
            // Setting the component makes the intent explicit, so a later bind or start reaches
            // only the service that passed the signature check.
            intent.setComponent(new ComponentName(service.packageName, service.name));
        } else {
            intent = null;
        }
        return intent;
    }
}
