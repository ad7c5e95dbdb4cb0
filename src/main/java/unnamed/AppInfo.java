/*
 * Reports build metadata from strings that a build step may replace, and holds a settable API
 * address. Each getter treats a value still starting with "$" as unreplaced and returns an empty,
 * null or -1 result instead. isApiMobile derives a flag from the current address and caches it.
 */
package unnamed;

import android.util.Log;

/**
 * Build and API settings; placeholders are substituted at build time.
 *
 */
public final class AppInfo {
	public static final int INVALID_VALUE = -1;

	public static final String VERSION_CODE_PLACEHOLDER = "${version.code}";
	public static final String VERSION_APP_PLACEHOLDER = "${version.app}";
	public static final String BUILD_DATE_PLACEHOLDER = "${build.date}";

	public static final boolean IS_ENABLED = true;

	private static final String BUILD_NUMBER_PLACEHOLDER = "${build.number}";
	private static final String CLID_PLACEHOLDER = "${clid.number}";
	private static final String UPLOAD_BRANCH_PLACEHOLDER = "${upload-branch}";

	public static boolean enabled = true;
	private static String apiUrl = "http://api.mobile.maps.example/mapkit";
	private static int apiMobileState = INVALID_VALUE;

	/**
	 * Unreplaced, this returns an empty string, so getAppIdentifier then yields examplemaps__.
	 */
	public static String getVersionCode() {
		return VERSION_CODE_PLACEHOLDER.startsWith("$") ? "" : VERSION_CODE_PLACEHOLDER;
	}

	public static String getBuildNumber() {
		return BUILD_NUMBER_PLACEHOLDER.startsWith("$") ? "" : BUILD_NUMBER_PLACEHOLDER;
	}

	public static int getClidNumber() {
		int toReturn = -1;
		try {
			// A replaced but non-numeric value throws here, is logged, and leaves -1.
			toReturn = CLID_PLACEHOLDER.startsWith("$") ? -1 : Integer.parseInt(CLID_PLACEHOLDER);
		} catch (NumberFormatException e) {
			Log.e("Version", "Can't parse clid", e);
		}

		return toReturn;
	}

	public static String getUploadBranch() {
		return UPLOAD_BRANCH_PLACEHOLDER.startsWith("$") ? null : UPLOAD_BRANCH_PLACEHOLDER;
	}

	public static void setApiUrl(final String url) {
		apiUrl = url;
	}

	public static String getApiUrl() {
		return apiUrl;
	}

	public static boolean isApiMobile() {
		// Computed on the first call only; a later setApiUrl does not refresh the cached 0 or 1.
		if (apiMobileState == INVALID_VALUE) {
			apiMobileState = getApiUrl().contains("api.mobile") ? 1 : 0;
		}

		return (apiMobileState == 1);
	}

	public static String getAppIdentifier() {
		return "examplemaps" + "_" + AppInfo.getVersionCode() + "_" +
				AppInfo.getBuildNumber();
	}
}
