package unnamed;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.yandex.promolib.YPLConfiguration;
import com.yandex.promolib.YPLGlobalConfiguration;
import com.yandex.promolib.campaign.Campaign;
import com.yandex.promolib.service.IYPLService;
import com.yandex.promolib.service.YPLService;
import com.yandex.promolib.sync.YPLCleanupAdsService;
import com.yandex.promolib.sync.YPLSynchronizingAdsService;

import java.util.ArrayList;
import java.util.List;

public final class PackageUtils {

	public static final String URI_SCHEME = "promolib://";
	public static final String KEY_API_LEVEL = "promolib:API:LEVEL";
	public static final String KEY_APP_ID = "promolib:APP:ID";
	public static final String KEY_API_KEY = "promolib:API:KEY";

	private static final String TAG = PackageUtils.class.getSimpleName();

	private PackageUtils() {
	}

	public static final Intent createServiceIntent(final Context context) {

		// The data URI names the calling package, so a resolving service can tell which app is
		// asking.
		final String packageName = context.getPackageName();
		final Intent intent = new Intent(
				IYPLService.class.getName(), Uri.parse(URI_SCHEME + packageName));

		// Null excludes no package, so every candidate is considered, including the caller's own.
		final String targetPackage = null;
		// findBestService returns a component on every path shown, so the intent is made explicit.
		final ComponentName bestService = findBestService(context, targetPackage);
		if (bestService != null) {
			intent.setComponent(bestService);
		}

		return intent;
	}

	public static final List<ComponentName> getRunningServices(final Context context) {

		final ActivityManager manager = (ActivityManager)
				context.getSystemService(Context.ACTIVITY_SERVICE);

		final List<ComponentName> runnings = new ArrayList<ComponentName>();
		// Integer.MAX_VALUE asks for all running services. Only those whose class is the library's
		// service class are kept, from any package.
		for (final ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (YPLService.class.getName().equals(info.service.getClassName())) {
				runnings.add(info.service);
			}
		}

		return runnings;
	}

	public static Intent createSyncIntent(final Context context) {

		final String packageName = context.getPackageName();
		final Intent intent = new Intent(
				IYPLService.class.getName(), Uri.parse(URI_SCHEME + packageName));
		// The flag is added only when BannerBundles.isSdkAbove(11) holds; createServiceIntent
		// builds the same intent without calling this.
		addCompatFlags(intent);

		return intent;
	}

	public static List<ResolveInfo> queryServices(final Context context, final Intent intent) {

		final PackageManager packageManager = context.getPackageManager();
		final List<ResolveInfo> resolveInfos = packageManager.queryIntentServices(intent,
				PackageManager.GET_META_DATA);

		// Substitutes an empty list so callers can iterate without a null check.
		return resolveInfos != null ? resolveInfos : new ArrayList<ResolveInfo>();
	}

	public static final ComponentName findBestService(final Context context, final String excludePackage) {

		final PackageManager packageManager = context.getPackageManager();

		long firstInstall = -1;
		int currentVersion = -1;
		ComponentName bestService = null;

		for (final ResolveInfo resInfo : queryServices(context, createSyncIntent(context))) {

			final String serviceTgtPkg = resInfo.serviceInfo.packageName;

			// excludePackage may be null; equals then returns false and nothing is skipped.
			if (serviceTgtPkg.equals(excludePackage)) {
				continue;
			}

			final PackageItemInfo serviceInfo = resInfo.serviceInfo;
			final String serviceName = serviceInfo.name;
			final String serviceTgtPackage = serviceInfo.packageName;

			// The later of install/update time and APK modification time, or -1 if neither is
			// known.
			final long firstInstallTime = PackageChecker.getPackageLastUpdate(packageManager, serviceTgtPackage);

			if (PermissionUtils.hasInternetPermission(packageManager, serviceTgtPackage)) {
				final YPLGlobalConfiguration.VersionInfo versionInfo = YPLGlobalConfiguration.libVersion(
						context, serviceTgtPackage);
				final int sdkVersion = versionInfo.getVersion();

				// A build-type-1 candidate wins if its version is higher than the best so far, or
				// equal with an earlier time, or equal while the stored time is still negative.
				// Example: A at version 5 with time 100, then B at 5 with time 80 replaces A, and
				// a later C at 6 with time 200 replaces B regardless of time.
				if (versionInfo.getBuildType() == 1
						&& (sdkVersion > currentVersion
						|| (sdkVersion == currentVersion
						&& (firstInstallTime < firstInstall || firstInstall < 0)))) {

					currentVersion = sdkVersion;
					firstInstall = firstInstallTime;
					bestService = new ComponentName(serviceTgtPackage, serviceName);
				}
			}
		}

		// With no qualifying candidate, the result is the library's service class inside the
		// caller's own package.
		return bestService != null ? bestService : new ComponentName(context, YPLService.class);
	}

	public static final String getBestServicePackage(final Context context, final String excludePackage) {

		final ComponentName bestService = findBestService(context, excludePackage);

		return bestService != null ? bestService.getPackageName() : null;
	}

	public static final boolean isServiceAvailable(final Context context, final String packageName) {

		for (final ResolveInfo resInfo : queryServices(context, createSyncIntent(context))) {
			// A null packageName means any resolved service counts.
			if (packageName == null || packageName.equals(resInfo.serviceInfo.packageName)) {
				return true;
			}
		}

		return false;
	}

	public static final void startBannerInactiveSync(final Context context, final String from) {

		// The explicit component targets the sync service class in this app; from is passed
		// through unchanged as the sync data string.
		final Intent syncIntent = new Intent(context, YPLSynchronizingAdsService.class);
		syncIntent.putExtra("CAUSE", "CAUSE_BANNER_INACTIVE");
		syncIntent.putExtra("SYNC_FROM_PKG", context.getPackageName());
		syncIntent.putExtra("SYNC_DATA", from);

		if (context != null) {
			context.startService(syncIntent);
		}
	}

	public static final void startNewCampaignsSync(final Context context, final ContentValues campaign) {

		final Intent syncIntent = new Intent(context, YPLSynchronizingAdsService.class);

		syncIntent.putExtra("CAUSE", "CAUSE_NEW_CAMPAIGNS");
		syncIntent.putExtra("SYNC_FROM_PKG", context.getPackageName());

		final ArrayList<ContentValues> al = new ArrayList<ContentValues>();
		// The single campaign is wrapped in a list because the extra is stored as a parcelable
		// array list.
		al.add(campaign);
		syncIntent.putParcelableArrayListExtra("SYNC_DATA", al);

		if (context != null) {
			context.startService(syncIntent);
		}
	}

	public static final void startCleanupService(final Context context, final Campaign campaign,
												 final YPLConfiguration configuration) {

		final Intent i = new Intent(context, YPLCleanupAdsService.class);
		i.putExtra("CAUSE", "CAUSE_REPORTS_NEED_CLEANUP");
		i.putExtra("SYNC_FROM_PKG", context.getPackageName());
		i.putExtra("SYNC_DATA", configuration.getUUID());
		// The data extra carries the configuration UUID, and the optional extra carries the
		// campaign's host data.
		i.putExtra("OPTIONAL_SYNC_DATA", campaign.getHosts().getData());

		if (context != null) {
			context.startService(i);
		}
	}

	public static final boolean stopOtherServices(final Context context, final String packageName) {

		boolean exclude = false;

		final List<ComponentName> otherServices = getRunningServices(context);

		// Every running service of the library's class is stopped except those in packageName. The
		// return value tells whether one in packageName was found running.
		for (final ComponentName compName : otherServices) {

			final Intent intent = new Intent(IYPLService.class.getName());
			intent.setComponent(compName);

			if (compName.getPackageName().equals(packageName)) {
				exclude = true;
				continue;
			}

			try {
				// A failure to stop one service is ignored, so the remaining ones are still
				// attempted.
				context.stopService(intent);
			} catch (final Exception ignore) { /* NOP */ }
		}

		return exclude;
	}

	// 0x20 lets the intent reach packages in the stopped state
	public static final void addCompatFlags(final Intent intent) {
		if (BannerBundles.isSdkAbove(11)) {
			intent.addFlags(0x20);
		}
	}
}
