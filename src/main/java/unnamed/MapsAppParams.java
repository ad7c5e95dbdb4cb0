/*
 * Supplies fixed application identifiers and build data to its ApplicationParams base, reading the
 * version name from the package manager on each call.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import ru.yandex.core.ApplicationParams;

public class MapsAppParams extends ApplicationParams {

    Context context;

    public MapsAppParams(Context context) {
        this.context = context;
    }

    @Override
    public String getAppAuthAuthority() {
        return "maps";
    }

    @Override
    public String getAppBetaName() {
        return "maps";
    }

    @Override
    public String getAppName() {
        return "yandexmaps";
    }

    @Override
    public String getAppBuildDate() {
        return AppConfig.getBuildDate();
    }

    @Override
    public String getAppBuildNumber() {
        // The build number gets a leading colon, so build number 123 yields :123.
        return ":" + AppConfig.getBuildNumber();
    }

    @Override
    public String getAppVersion() {

        String versionName = null;

        if (context != null) {
            try {
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        // Falls back to "0" when there is no context, the package lookup fails, or versionName is
        // null.
        return versionName != null ? versionName : "0";
    }
}
