/*
 * Sets up the application process: crash logging, accounts, the core library, a listener that
 * pauses cache downloads while the core app is paused, a one-time move of old map folders, and
 * analytics reporters. Static methods track analytics sessions across activities. An activity
 * pause schedules a SessionEndTask after sessionPauseDelay milliseconds on a shared handler. A
 * resume before it runs cancels it and keeps the session; otherwise a start-session event is sent.
 * trackingEnabled, sessionPaused and handler are static state shared by all activities.
 */
package ru.yandex.yandexmapt;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import com.yandex.auth.YandexAccountManager;

import java.io.File;
import java.util.Map;

import ru.yandex.core.CoreApplication;
import ru.yandex.core.PauseResumeListener;

import unnamed.FabricKit;
import unnamed.CompositeReporter;
import unnamed.MetricaReporter;
import unnamed.FabricLogger;
import unnamed.SessionEndTask;
import unnamed.MapsAppParams;
import unnamed.FacebookTracker;
import unnamed.FlurryTracker;
import unnamed.AuthConfigFactory;
import unnamed.CacheDownloadManager;
import unnamed.MapDiagnostics;

public class MapApplication extends Application implements PauseResumeListener {

    /**
     * When false, the next resume sends no start-session event and sets this back to true, and a
     * pause schedules no session end.
     */
    static boolean trackingEnabled = true;
    /**
     * Milliseconds an activity may stay paused before the session end task runs.
     */
    static long sessionPauseDelay = 400;

    /**
     * Created without a Looper, so it binds to the looper of the thread that initializes this
     * class.
     */
    static Handler handler = new Handler();

    public static boolean sessionPaused = false;

    @Override
    public void onCreate() {
        super.onCreate();
        FabricLogger.init(this, new FabricKit());
        YandexAccountManager.enableIfNecessary(this, new AuthConfigFactory(this).createConfig());
        CoreApplication.setApplicationParams(new MapsAppParams(getApplicationContext()));
        // Application params are set just before initOnce, and the pause/resume listener is added
        // only afterwards, when getCoreApplication has been initialized.
        CoreApplication.initOnce(getApplicationContext());
        CoreApplication.getCoreApplication().addPauseResumeListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // The returned directories are discarded and any exception is swallowed; only the
                // call itself matters here.
                getExternalFilesDirs(null);
            } catch (Exception e) {
            }
        }
        // The flag is stored as true after the first attempt whether or not anything was moved, so
        // the migration runs at most once per install.
        SharedPreferences sp = getApplicationContext().getSharedPreferences("COMMON_PREFS", MODE_PRIVATE);
        if (!sp.getBoolean("oldMapsMoved", false)) {
            moveOldMaps();
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("oldMapsMoved", true);
            editor.commit();
        }
        registerModules();
    }

    private void moveOldMaps() {
        String mountPoint = Settings.System.getString(getContentResolver(), "yandex_mapkit_shared_fs_mount_point");
        File sourceDownload = new File(mountPoint + "/yandexmaps/data/cachedownload");
        File sourceCache = new File(mountPoint + "/yandexmaps/data/cache");
        // Moves only when both old folders exist and both have a nonzero size; the results of
        // mkdirs and renameTo are not checked.
        if (sourceDownload.isDirectory() && sourceCache.isDirectory()) {
            if (MapDiagnostics.getDirectorySize(sourceDownload) != 0 && MapDiagnostics.getDirectorySize(sourceCache) != 0) {
                File pivateData = new File(mountPoint + "/Android/data/ru.yandex.yandexmapt/data/cachedownload");
                File pivateCache = new File(mountPoint + "/Android/data/ru.yandex.yandexmapt/data/cache");
                if (!pivateData.isDirectory())
                    pivateData.mkdirs();
                if (!pivateCache.isDirectory())
                    pivateCache.mkdirs();
                sourceDownload.renameTo(pivateData);
                sourceCache.renameTo(pivateCache);
            }
        }
    }

    @Override
    public void onPaused() {
        CacheDownloadManager.getInstance(this).setPaused(true);
    }

    @Override
    public void onResumed() {
        CacheDownloadManager.getInstance(this).setPaused(false);
    }

    private void registerModules() {
        MetricaReporter metricaReporter = new MetricaReporter(this, "METRICA_API_KEY");

        FacebookTracker facebookTracker = new FacebookTracker(getApplicationContext());
        FlurryTracker flurryTracker = new FlurryTracker(getApplicationContext());

        // Every event sent through sendEvent or reportEvent goes to the shared CompositeReporter,
        // which passes it on to each of these three listeners.
        CompositeReporter.getInstance().addListener(metricaReporter);
        CompositeReporter.getInstance().addListener(facebookTracker);
        CompositeReporter.getInstance().addListener(flurryTracker);
    }


    public static void sendEvent(String name, Map<String, String> params) {
        CompositeReporter.getInstance().reportEventWithAttributes(name, params);
    }

    public static void reportEvent(String name) {
        CompositeReporter.getInstance().reportEvent(name);
    }

    public static void setTrackingEnabled(boolean enabled) {
        trackingEnabled = enabled;
    }

    public static void onActivityResume(Activity activity) {
        resumeSession(activity, true);
    }

    /**
     * Cases traced: tracking on and not paused sends start-session with the diagnostics; tracking
     * on and paused cancels the pending end task and continues the session; tracking off sends
     * nothing and re-enables tracking, so setTrackingEnabled(false) suppresses exactly one resume.
     */
    public static void resumeSession(Activity activity, boolean fromActivity) {
        if (fromActivity)
            CompositeReporter.getInstance().onResume(activity);
        Map<String, String> stats = MapDiagnostics.getStatistics(activity);
        if (trackingEnabled)
            if (!sessionPaused)
                sendEvent("application.start-session", stats);
            else {
                // Resumed within the pause delay: cancel the pending session end
                sessionPaused = false;
                // Passing null removes every pending callback on the shared handler, including the
                // scheduled SessionEndTask.
                handler.removeCallbacksAndMessages(null);
            }
        else
            trackingEnabled = true;
    }

    /**
     * Example: a pause followed by a resume 200 ms later falls inside the 400 ms delay, so the end
     * task is cancelled and no new start-session event is sent.
     */
    public static void onActivityPause(Activity activity) {
        CompositeReporter.getInstance().onPause(activity);
        Map<String, String> stats = MapDiagnostics.getStatistics(activity);
        if (trackingEnabled) {
            sessionPaused = true;
            handler.postDelayed(new SessionEndTask(stats), sessionPauseDelay);
        }
    }

}
