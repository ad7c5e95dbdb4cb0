package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The application's platform, version name and locale, as the deal page link (WebActivity) sends
 * them: the values that DeviceInfo gives the promo configuration (platform "android", the package's
 * version name, the configuration's locale).
 */
public class AppInfo2 {

    public final String platform;
    public final String versionName;
    public final String locale;

    public AppInfo2(Context context) {
        platform = "android";
        // Kept when the package lookup throws. versionName from a found package may still be null.
        String name = "0.0";
        try {
            name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) { /* NOP */ }
        versionName = name;
        // toString gives forms such as "en_US".
        locale = context.getResources().getConfiguration().locale.toString();
    }
}
