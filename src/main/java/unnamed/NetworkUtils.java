/*
 * Reports whether a network is connected. Without the network-state permission it returns false
 * and never queries connectivity.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	private static final String TAG = NetworkUtils.class.getSimpleName();

	private NetworkUtils() {
	}

	public static final boolean isNetworkAvailable(final Context context) {
		boolean result = false;

		if (PermissionUtils.hasOwnPermission(context, android.Manifest.permission.ACCESS_NETWORK_STATE)) {
			final ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Wi-Fi is checked first, then mobile, then whatever network is active. The first
			// connected one makes the result true, and the last check covers any other network
			// type.
			final NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (info != null && info.isConnected()) {
				result = true;
			} else {
				final NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (mobileInfo != null && mobileInfo.isConnected()) {
					result = true;
				} else {
					final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
					result = (activeNetworkInfo != null && activeNetworkInfo.isConnected());
				}
			}
		}

		return result;
	}
}
