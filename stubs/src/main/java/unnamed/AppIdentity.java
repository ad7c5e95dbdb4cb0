package unnamed;

import android.content.Context;

/**
 * Stand-in for the crash SDK's identity of the app that uploads (see SessionUploader).
 */
public class AppIdentity {
    public static AppIdentity from(Context context) {
        return new AppIdentity();
    }
}
