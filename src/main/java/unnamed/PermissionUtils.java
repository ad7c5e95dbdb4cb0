/*
 * Checks permissions through the package manager, either for a named package or for the calling
 * app; all variants go through checkPermission.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionUtils {

	private PermissionUtils() {
	}

	public static final boolean hasInternetPermission(final PackageManager packageManager,
													  final String packageName) {

		return checkPermission(packageManager, packageName, android.Manifest.permission.INTERNET);
	}

	public static final boolean checkPermission(final PackageManager packageManager,
												final String packageName, final String permission) {

		// A null permission counts as granted, so passing no requirement gives true. Otherwise the
		// package manager's grant check for that package and permission decides.
		return permission == null
				|| packageManager.checkPermission(permission, packageName) == PackageManager.PERMISSION_GRANTED;
	}

	public static final boolean hasPermission(final Context context, final String packageName,
											  final String permission) {

		return checkPermission(context.getPackageManager(), packageName, permission);
	}

	public static final boolean hasOwnPermission(final Context context, final String permission) {

		return checkPermission(context.getPackageManager(), context.getPackageName(), permission);
	}
}
