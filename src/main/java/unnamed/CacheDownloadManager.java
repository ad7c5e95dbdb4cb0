package unnamed;

import android.content.Context;

/**
 * The app's client of the offline-map download service, one per process. The application pauses
 * it while no screen of the app is in front.
 */
public class CacheDownloadManager {
    private static CacheDownloadManager instance;

    private final Context context;
    private boolean paused;

    private CacheDownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CacheDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheDownloadManager(context);
        }
        return instance;
    }

    public synchronized void setPaused(boolean paused) {
        this.paused = paused;
    }
}
