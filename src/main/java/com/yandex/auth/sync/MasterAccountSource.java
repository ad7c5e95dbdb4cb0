/*
 * Chooses the master authenticator among packages that expose the authenticator service and share
 * this package's signature. It reads each package's provider rating from that provider's lib URI,
 * and the highest rating wins; an equal rating goes to the package whose APK file was modified
 * earliest. Every call repeats the package scan and the rating queries, and nothing is cached.
 * getAuthenticatorPackage feeds isCurrentPackage, and the URI methods build content URIs on the
 * chosen provider's authority.
 */
package com.yandex.auth.sync;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.yandex.auth.sync.database.ContentProviderRating;
import com.yandex.auth.sync.database.ProviderRating;
import com.yandex.auth.util.AccountHelper;
import com.yandex.auth.util.AuthUtils;

import java.io.File;
import java.util.Collection;

public class MasterAccountSource extends AbstractSyncSource {

    static {
        AuthUtils.getLogTag(MasterAccountSource.class);
    }

    public MasterAccountSource(Context context) {
        super(context);
    }

    /**
     * Returns the APK file's modification time. A missing file gives Long.MIN_VALUE, which wins
     * any rating tie, and a package that is not installed gives 0.
     */
    private static long getLastModified(PackageManager packageManager, String packageName) {
        long hash = 0;
        try {
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 0);
            File appFile = new File(appInfo.sourceDir);
            if (appFile.exists()) {
                hash = appFile.lastModified();
            } else {
                hash = Long.MIN_VALUE;
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
        }

        return hash;
    }

    private ProviderInfo findBestProvider(boolean withoutCurrentPackage) {
        float bestRating = -2.1474836E09F;
        long bestTimestamp = Long.MAX_VALUE;
        ProviderRating rating = new ContentProviderRating(context.getContentResolver());
        Collection<ProviderInfo> providers = ProviderLookup.getProvidersForPackages(packageManager, packageName);
        ProviderInfo masterProvider = null;
        for (ProviderInfo provider : providers) {
            Uri providerLibPackageUri = AccountHelper.buildContentUri(provider.authority, "lib");
            float providerRating = rating.getRating(providerLibPackageUri).value;

            long providerTimestamp = getLastModified(packageManager, provider.packageName);

            // When withoutCurrentPackage is false, every provider is acceptable. When it is true,
            // this package's own provider is skipped.
            boolean packageIsAcceptable = !provider.packageName.equals(packageName) || !withoutCurrentPackage;

            // Ties go to the smaller timestamp: two providers with equal ratings and timestamps
            // 1000 and 2000 leave the one at 1000.
            if (packageIsAcceptable &&
                    ((providerRating > bestRating) || (providerRating == bestRating && providerTimestamp < bestTimestamp))) {

                bestRating = providerRating;
                bestTimestamp = providerTimestamp;
                masterProvider = provider;
            }
        }

        return masterProvider;
    }

    @Override
    public final String getAuthenticatorPackage() {
        ProviderInfo provider = findBestProvider(false);
        return provider != null ? provider.packageName : null;
    }

    private Uri getProviderUri(boolean withoutCurrentPackage, @NonNull String path) {
        Uri masterUri;
        ProviderInfo masterProvider = findBestProvider(withoutCurrentPackage);
        // Yields null when no provider qualifies or the chosen one has no authority.
        if (masterProvider == null || masterProvider.authority == null) {
            // no master provider found
            masterUri = null;
        } else {
            masterUri = AccountHelper.buildContentUri(masterProvider.authority, path);
        }
        return masterUri;
    }

    public final Uri getMasterUri(@NonNull String path) {
        return getProviderUri(false, path);
    }

    public final Uri getMasterExcludingSelfUri(@NonNull String path) {
        Uri uri = getProviderUri(true, path);
        new StringBuilder("Finish getMasterExcludingSelfProviderUri(). return: ").append(uri);

        return uri;
    }
}
