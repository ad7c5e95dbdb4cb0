package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the play-services client library's ads main-thread helpers: only the members the
 * unnamed/ files call.
 */
public final class AdUtils {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    private AdUtils() {
    }

    public static boolean isUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
