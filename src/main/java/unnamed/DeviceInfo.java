/*
 * Collects device and app facts from platform services and writes them into a configuration
 * object. Screen size comes from the real display size where the API allows it, and it feeds both
 * the size class and the reported width and height. Country and operator codes are parsed from the
 * telephony network operator string. Integer.MIN_VALUE marks a code as unknown, and
 * fillConfiguration skips those setters in that case. Version lookups fall back to fixed defaults
 * when the package is not found.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.yandex.promolib.YPLConfiguration;

import java.lang.reflect.Method;

public final class DeviceInfo {

	private static final String DEFAULT_VERSION_NAME = "0.0";
	private static final String DEFAULT_VERSION_CODE = "0";

	private static final String DEFAULT_OPERATOR_CODE = "00";

	/**
	 * Smallest-width thresholds in dp. A screen whose width falls between 480 and 600 dp and whose
	 * diagonal is under 7 inches ends up as PHABLET.
	 */
	private static final int MIN_TABLET_WIDTH_DP = 600;
	private static final int MAX_PHONE_WIDTH_DP = 480;

	private static final int TV_MIN_DIAGONAL_INCHES = 15;
	private static final int TABLET_MIN_DIAGONAL_INCHES = 7;

	private DeviceInfo() {
	}

	/**
	 * Classifies the device by its screen diagonal in inches and its smallest width in dp.
	 */
	final static DeviceSizeType getDeviceSizeType(final Context context) {

		final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		final Point point = getScreenSize(context);

		final int pointX = point.x;
		final int pointY = point.y;
		// Dividing pixels by density gives dp. The smaller side is used so that orientation does
		// not change the result: 1080x1920 px at density 3.0 gives 360 dp.
		final float smallestWidth = Math.min(pointX / metrics.density, pointY / metrics.density);
		final float sizeX = pointX / metrics.xdpi;
		final float sizeY = pointY / metrics.ydpi;
		// Physical diagonal in inches from pixels over dpi on each axis. For example, 1080/420 and
		// 1920/420 give about 2.57 and 4.57 inches, so the diagonal is near 5.25 inches.
		final double screenInches = Math.sqrt(sizeX * sizeX + sizeY * sizeY);

		// The order matters: TV is tested first, then tablet by diagonal or width. A 5.25-inch
		// screen with a 360 dp smallest width passes both tests and reaches the phone check, which
		// returns PHONE.
		if (isTvSized(context, screenInches)) {
			return DeviceSizeType.TV;
		} else if (screenInches >= TABLET_MIN_DIAGONAL_INCHES || smallestWidth >= MIN_TABLET_WIDTH_DP) {
			return DeviceSizeType.TABLET;
		}

		if (smallestWidth <= MAX_PHONE_WIDTH_DP) {
			return DeviceSizeType.PHONE;
		}

		return DeviceSizeType.PHABLET;
	}

	private static boolean isTvSized(final Context context, final double screenInches) {
		// A large diagonal is not enough on its own; the device must also lack the touchscreen
		// feature.
		return screenInches >= TV_MIN_DIAGONAL_INCHES
				&& !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
	}

	@TargetApi(17)
	private static Point getScreenSize(final Context context) {
		final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		final Display display = wm.getDefaultDisplay();

		int width;
		int height;

		// API 17 and up read the full pixel size through getRealMetrics. API 14 to 16 look up the
		// raw getters by reflection. Older versions, or a failed reflection, use the plain display
		// width and height.
		if (Build.VERSION.SDK_INT >= 17) {
			final DisplayMetrics realMetrics = new DisplayMetrics();
			display.getRealMetrics(realMetrics);
			width = realMetrics.widthPixels;
			height = realMetrics.heightPixels;

		} else if (Build.VERSION.SDK_INT >= 14) {
			try {
				final Method mGetRawHeight = Display.class.getMethod("getRawHeight");
				final Method mGetRawWidth = Display.class.getMethod("getRawWidth");
				width = (Integer) mGetRawWidth.invoke(display);
				height = (Integer) mGetRawHeight.invoke(display);
			} catch (Exception ignore) {
				width = display.getWidth();
				height = display.getHeight();
			}
		} else {
			width = display.getWidth();
			height = display.getHeight();
		}

		return new Point(width, height);
	}

	public static final void fillConfiguration(final YPLConfiguration configuration, final Context context) {

		configuration.setAppVersionName(getAppVersionName(context));
		configuration.setAppVersion(getAppVersionCode(context));

		configuration.setLocale(getLocale(context));

		configuration.setDeviceSizeType(getDeviceSizeType(context));
		// Each of these getters calls getScreenSize again, so the display is queried once per
		// call, including the call inside getDeviceSizeType.
		configuration.setScreenWidth(getScreenWidth(context));
		configuration.setScreenHeight(getScreenHeight(context));
		configuration.setPlatformDeviceId(getAndroidId(context));
		configuration.setScreenDpi(getScreenDpi(context));
		configuration.setScalefactor(getScreenDensity(context));

		configuration.setAppPlatform("android");
		// Model and OS version come from constants on the configuration class; only the
		// manufacturer is read from Build here.
		configuration.setModel(YPLConfiguration.YPL_DEFAULT_CONFIG_MODEL);
		configuration.setOsVersion(YPLConfiguration.YPL_DEFAULT_CONFIG_OS_VERSION);
		configuration.setManufacturer(android.os.Build.MANUFACTURER);

		final int countryCode = getCountryCode(context);
		// Integer.MIN_VALUE means no code could be parsed, so the configuration keeps whatever
		// value it already had.
		if (countryCode > Integer.MIN_VALUE) {
			configuration.setCountryCode(countryCode);
		}

		final int operatorId = getOperatorId(context);
		if (operatorId > Integer.MIN_VALUE) {
			configuration.setOperatorID(operatorId);
		}
	}

	public static final int getScreenDpi(final Context context) {

		final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.densityDpi;
	}

	public static final float getScreenDensity(final Context context) {

		final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.density;
	}

	public static final String getAndroidId(final Context context) {

		final ContentResolver cr = context.getContentResolver();
		return Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
	}

	public static final int getScreenWidth(final Context context) {

		return getScreenSize(context).x;
	}

	public static final int getScreenHeight(final Context context) {

		return getScreenSize(context).y;
	}

	public static final String getLocale(final Context context) {

		return context.getResources().getConfiguration().locale.toString();
	}

	public static final String getAppVersionName(final Context context) {

		String versionName = DEFAULT_VERSION_NAME;
		try {
			final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
		} catch (final PackageManager.NameNotFoundException e) { /* NOP */ }

		return versionName;
	}

	public static final String getAppVersionCode(final Context context) {

		String versionCode = DEFAULT_VERSION_CODE;
		try {
			final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = String.valueOf(info.versionCode);
		} catch (final PackageManager.NameNotFoundException e) { /* NOP */ }

		return versionCode;
	}

	public static final int getCountryCode(final Context context) {

		int ycc = Integer.MIN_VALUE;
		final String networkOperator = getNetworkOperator(context);
		if (!TextUtils.isEmpty(networkOperator)) {
			try {
				// The first three characters are the country code, so "31026" gives 310. A
				// non-numeric string or one shorter than three characters leaves MIN_VALUE.
				ycc = Integer.parseInt(networkOperator.substring(0, 3));
			} catch (final Exception ignore) { /* NOP */ }
		}

		return ycc;
	}

	public static final int getOperatorId(final Context context) {

		int operatorId = Integer.MIN_VALUE;
		final String networkOperator = getNetworkOperator(context);
		if (!TextUtils.isEmpty(networkOperator)) {
			try {
				// Everything after the first three characters is the operator id, so "31026" gives
				// 26. Leading zeros are lost, so "31001" gives 1.
				operatorId = Integer.parseInt(networkOperator.substring(3));
			} catch (final Exception ignore) { /* NOP */ }
		}

		return operatorId;
	}

	public static final String getNetworkOperator(final Context context) {

		String networkOperator = null;
		// Null when no telephony service is available. Both parsers treat null and empty alike
		// through TextUtils.isEmpty.
		final TelephonyManager manager = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
		if (manager != null) {
			networkOperator = manager.getNetworkOperator();
		}

		return networkOperator;
	}

}
