package stubs.engine;

import android.content.Context;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the native engine behind ru.yandex.core.CoreApplication: the build id that the
 * engine was built with ("number;branch:version"), here taken from the manifest's version code;
 * a Back event that no engine screen takes asks the view's activity to stop, as the engine does.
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

    /** Event 56 is a key; 40961 is Back. */
    @Implementation
    protected static void postEvent(long userptr, int[] data) {
        if (data.length == 3 && data[0] == 56 && data[1] == 40961) {
            ReflectionHelpers.callStaticMethod(ru.yandex.core.KDView.class, "onStopRequired",
                    ReflectionHelpers.ClassParameter.from(long.class, userptr));
        }
    }
}
