package stubs.engine;

import android.content.Context;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native engine behind ru.yandex.core.CoreApplication: the build id that the
 * engine was built with ("number;branch:version"), here taken from the manifest's version code.
 * The engine's other natives stay Robolectric's no-ops.
 */
@Implements(className = "ru.yandex.core.CoreApplication", isInAndroidSdk = false)
public class ShadowCoreApplication {

    @Implementation
    public static String getAppBuildIdFromNative() throws PackageManager.NameNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        int version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        return version + ";release:" + version;
    }
}
