/*
 * Reads the manifest meta-data bundle of the calling application or of a given activity. When the
 * component has no meta-data or the package manager cannot find it, an empty Bundle is returned
 * instead of null, so callers can read keys directly.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class MetaDataUtils {

	private MetaDataUtils() {
	}
	
	public static final Bundle getAppMetaData(final Context context) {

		final String packageName = context.getPackageName();
		Bundle metaData = null;

		try {
			final ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					packageName, PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				metaData = info.metaData;
			} else {
				metaData = new Bundle();
			}
		} catch (final PackageManager.NameNotFoundException e) {
			metaData = new Bundle();
		}

		return metaData;
	}

	public static Bundle getActivityMetaData(final Activity activity) {

		Bundle metaData = null;

		try {
			// The activity's own component name identifies it, so this works for any activity
			// without naming its class.
			final ComponentName compName = activity.getComponentName();
			final ActivityInfo info = activity.getPackageManager().getActivityInfo(
					compName, PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				metaData = info.metaData;
			} else {
				metaData = new Bundle();
			}
		} catch (final PackageManager.NameNotFoundException e) {
			metaData = new Bundle();
		}

		return metaData;
	}
	
}
