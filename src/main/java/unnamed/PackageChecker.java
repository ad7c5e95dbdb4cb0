/*
 * Answers package-level questions: whether an installed package satisfies a version range, which
 * class loader to use for another package's code, and the latest known install or update time of a
 * package.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.yandex.promolib.campaign.Restriction;

import java.io.File;

public final class PackageChecker {

	private PackageChecker() {
	}

	public static final boolean isRestrictionMet(final Context context, final Restriction reqs) {

		final String packageName = reqs.getPackageName();

		PackageInfo info;
		// -1 and false stand for "not installed"; any lookup failure leaves them unchanged.
		int versionCode = -1;
		boolean isInstalled = false;

		try {
			info = context.getPackageManager().getPackageInfo(packageName, 0);
			versionCode = info.versionCode;
			isInstalled = true;
		} catch (final Exception e) { /* NOP */ }

		// A bound of 0 or less means no bound, and bounds apply only when a positive version code
		// was read. With min 5, max 10 and version 12 the result is false. With version 0 the
		// package counts as installed whatever the bounds are.
		if (reqs.getMinVersion() > 0 && versionCode > 0) {
			isInstalled = isInstalled && versionCode >= reqs.getMinVersion();
		}

		if (reqs.getMaxVersion() > 0 && versionCode > 0) {
			isInstalled = isInstalled && versionCode <= reqs.getMaxVersion();
		}

		return isInstalled;
	}

	public static final ClassLoader getClassLoaderForPackage(final Context context, final String packageName) {

		Context pkgContext = null;

		try {
			pkgContext = context.createPackageContext(
					packageName, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
		} catch (final PackageManager.NameNotFoundException e) { /* NOP */ }

		// When the package cannot be found, the caller's own class loader is returned instead.
		return pkgContext != null ? pkgContext.getClassLoader() : context.getClassLoader();
	}
	
	public static final long getPackageLastUpdate(final PackageManager pm, final String packageName) {

		long firstInstallTime = -1;

		try {
			if (BannerBundles.isSdkAbove(8)) {
				final PackageInfo pInfo = pm.getPackageInfo(packageName, 0);
				// Takes the later of first install and last update. The value stays -1 when the
				// SDK check fails or the lookup throws.
				firstInstallTime = Math.max(pInfo.firstInstallTime, pInfo.lastUpdateTime);
			}
		} catch (final Exception ignore) { /* NOP */ }

		long timeFromFileSystem = -1;

		try {
			final ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
			final String appFile = appInfo.sourceDir;
			final File apk = new File(appFile);

			if (apk.exists()) {
				timeFromFileSystem = apk.lastModified();
			}
		} catch (final Exception ignore) { /* NOP */ }

		// The larger of the package-manager time and the APK file modification time, both in epoch
		// milliseconds; -1 when neither could be read.
		return Math.max(firstInstallTime, timeFromFileSystem);
	}
}
