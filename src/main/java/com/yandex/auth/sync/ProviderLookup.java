package com.yandex.auth.sync;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.yandex.auth.util.AuthUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Finds credentials providers. These are packages exposing the authenticator service action,
 * optionally limited to those signed like a given package. Each contributes its first provider
 * whose read permission starts with the read-credentials prefix.
 */
public final class ProviderLookup {

    static {
        AuthUtils.getLogTag(ProviderLookup.class);
    }

    /**
     * Keeps only packages whose signatures match curPackage; SIGNATURE_MATCH also excludes
     * unsigned and unknown packages. Input order is preserved.
     */
    private static Collection<String> filterBySignature(PackageManager packageManager, String curPackage,
                                                        Collection<String> packages) {
        Collection<String> filtered = new ArrayList<String>();
        for (String candidatePackage : packages) {
            if (packageManager.checkSignatures(curPackage, candidatePackage) == PackageManager.SIGNATURE_MATCH) {
                filtered.add(candidatePackage);
            }
        }
        return filtered;
    }

    /*
     * Return the authenticator services, restricted to the given package if it is not null.
     */
    @NonNull
    public static Collection<ResolveInfo> queryAuthenticatorServices(PackageManager packageManager, String packageName) {
        Intent intent = new Intent();
        intent.setAction("com.yandex.accounts.AccountAuthenticator");
        intent.setPackage(packageName);
        Collection<ResolveInfo> serviceInfos =
                packageManager.queryIntentServices(intent, PackageManager.GET_DISABLED_COMPONENTS);
        return serviceInfos;
    }

    /*
     * Return the list of packages that have authenticator services, filtered by signature if curPackage
     * is not null.
     */
    private static Collection<String> findAuthenticatorPackages(PackageManager packageManager, String curPackage) {
        // A package with several matching services is listed once per service, so it can appear
        // more than once here and among the providers built from it.
        Collection<ResolveInfo> serviceInfos = queryAuthenticatorServices(packageManager, null);
        Collection<String> packages = new ArrayList<String>();

        for (ResolveInfo serviceInfo : serviceInfos) {
            if (serviceInfo != null && serviceInfo.serviceInfo != null) {
                packages.add(serviceInfo.serviceInfo.packageName);
            }
        }

        if (curPackage != null) {
            packages = filterBySignature(packageManager, curPackage, packages);
        }
        return packages;
    }

    /**
     * Return the first credentials-provider in the package.
     *
     * @param packageManager the package manager
     * @param packageName    the package
     * @return non null if a provider was found.
     */
    @Nullable
    public static ProviderInfo getProvider(PackageManager packageManager, String packageName) {
        ProviderInfo provider = null;
        Collection<ProviderInfo> providers = getProviders(packageManager, packageName);
        // First in the order getProviders returns them.
        if (!providers.isEmpty()) {
            provider = providers.iterator().next();
        }
        return provider;
    }

    /**
     * Return all credentials-providers in the package.
     *
     * @param packageManager the package manager
     * @param packageName    the package
     * @return the providers found, empty if none or the package does not exist.
     */
    @NonNull
    public static Collection<ProviderInfo> getProviders(PackageManager packageManager, String packageName) {
        Collection<ProviderInfo> result = new ArrayList<ProviderInfo>();

        try {
            // A missing package is caught and yields an empty list.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS);
            if (!AuthUtils.isArrayEmpty(packageInfo.providers)) {
                for (ProviderInfo provider : packageInfo.providers) {
                    // Providers without a read permission are skipped. The check is a prefix
                    // match, so longer permission names starting with the same text also qualify.
                    boolean validProvider = provider.readPermission != null
                            && provider.readPermission
                            .startsWith("com.yandex.permission.READ_CREDENTIALS");
                    if (validProvider) {
                        result.add(provider);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return result;
    }

    /**
     * Return the credentials-provider of the context's own package.
     *
     * @param context the context
     * @return non null if a provider was found.
     */
    @Nullable
    public static ProviderInfo getProviderForContext(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        return getProvider(packageManager, packageName);
    }

    /**
     * Return all providers associated with packages that have the authenticator intent service, signed by
     * the same signature as the given package if it is not null.
     *
     * @param packageManager the package manager
     * @param packageName    the package whose signature must match, or null for no signature check
     * @return the providers found.
     */
    @NonNull
    public static Collection<ProviderInfo>
    getProvidersForPackages(PackageManager packageManager, String packageName) {
        Collection<ProviderInfo> providers = new ArrayList<ProviderInfo>();
        // Packages without a qualifying provider are left out.
        for (String aPackageName : findAuthenticatorPackages(packageManager, packageName)) {
            ProviderInfo provider = getProvider(packageManager, aPackageName);
            if (provider != null) {
                providers.add(provider);
            }
        }
        return providers;
    }

    /*
     * Return the a particular provider identified by the authority.  The search for the provider occurs across every
     * package where a service with the authenticator intent exists.
     */
    @Nullable
    public static ProviderInfo findProviderByAuthority(PackageManager packageManager, String authority) {
        // Searches every authenticator package regardless of signature and returns null if no
        // authority matches. A candidate with a null authority throws NullPointerException.
        Iterator<ProviderInfo> iterator = getProvidersForPackages(packageManager, null).iterator();
        ProviderInfo provider = null;
        while (iterator.hasNext()) {
            ProviderInfo candidate = iterator.next();
            if (candidate.authority.equals(authority)) {
                provider = candidate;
                break;
            }
        }
        return provider;
    }
}
