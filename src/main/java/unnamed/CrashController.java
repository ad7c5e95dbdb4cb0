/*
 * Records app session events: activity lifecycle callbacks, install, logged error text and crashes
 * each become a SessionEvent built from the shared settings metadata and passed to addEvent of the
 * EventsHandler superclass. Storage goes through a StorageSession that is given the same scheduled
 * executor and file storage as the superclass. Crashes are recorded as executor tasks and are
 * refused on the main thread. Analytics settings are delivered through executeSync to the
 * strategy, cast to TransportCallback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import java.util.HashMap;
import java.util.concurrent.ScheduledExecutorService;

class CrashController extends EventsHandler<SessionEvent> {

    /**
     * Metadata passed into every SessionEvent factory call in this class.
     */
    final SessionEventMetadata settings;

    public CrashController(Context context, SessionEventMetadata settings, TapFileStorage fileStorage,
                           StorageProvider stategyFactory) {
        // Convenience constructor that builds its own named scheduled executor; the
        // package-private constructor lets the caller inject one.
        this(context, settings, fileStorage, ExecutorUtils.buildScheduledExecutor("Crashlytics SAM"), stategyFactory);
    }

    CrashController(Context context, SessionEventMetadata settings, TapFileStorage fileStorage,
                    ScheduledExecutorService executor, StorageProvider stategyFactory) {
        // The one executor is passed both to StorageSession and to the superclass constructor.
        super(context, new StorageSession(context, executor, fileStorage, stategyFactory), fileStorage, executor);
        this.settings = settings;
    }

    public void recordCrash(final String exceptionInfo) {
        // Crash recording must be called from a background thread; on the main looper it throws
        // IllegalStateException and records nothing.
        if(Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("onCrash called from main thread!!!");
        } else {
            // Recording runs through executeAsync; an exception while creating or recording the
            // crash event is logged and not rethrown from the task.
            this.executeAsync(new Runnable() {

                public void run() {
                    try {
                        CrashController.this.strategy.recordEvent(SessionEvent.createCrash(CrashController.this.settings, exceptionInfo));
                    } catch (Exception e) {
                        LogUtils.logError(AnalyticsKit.getInstance().getContext(), "Crashlytics failed to record crash event", e);
                    }

                }
            });
        }
    }

    public void recordInstall() {
        // Install is the only event here added with flush set to true; activity events and logged
        // errors pass false.
        addEvent(SessionEvent.create(settings, LifecycleEvent.INSTALL, new HashMap()), true);
    }

    public void onActivityCreated(Activity activity) {
        recordActivityEvent(LifecycleEvent.CREATE, activity, false);
    }

    public void onActivityDestroyed(Activity activity) {
        recordActivityEvent(LifecycleEvent.DESTROY, activity, false);
    }

    public void logEvent(final String event) {
        addEvent(SessionEvent.createError(this.settings, event), false);
    }

    public void onActivityPaused(Activity activity) {
        recordActivityEvent(LifecycleEvent.PAUSE, activity, false);
    }

    public void onActivityResumed(Activity activity) {
        recordActivityEvent(LifecycleEvent.RESUME, activity, false);
    }

    public void onActivitySaveInstanceState(Activity activity) {
        recordActivityEvent(LifecycleEvent.SAVE_INSTANCE_STATE, activity, false);
    }

    public void onActivityStarted(Activity activity) {
        recordActivityEvent(LifecycleEvent.START, activity, false);
    }

    public void onActivityStopped(Activity activity) {
        recordActivityEvent(LifecycleEvent.STOP, activity, false);
    }

    /**
     * Shared by all seven activity callbacks, each of which passes flush as false.
     */
    private void recordActivityEvent(LifecycleEvent lifecycleEvent, Activity activity, boolean flush) {
        addEvent(SessionEvent.createForActivity(settings, lifecycleEvent, activity), flush);
    }

    void setAnalyticsSettings(final MapObject data, final String protocolsAndQuotient) {
        // Uses executeSync rather than executeAsync; a failing cast to TransportCallback or an
        // exception inside onResult is caught and logged.
        executeSync(new Runnable() {
            @Override
            public void run() {
                try {
                    ((TransportCallback)CrashController.this.strategy).onResult(data, protocolsAndQuotient);
                } catch(Exception e) {
                    LogUtils.logError(AnalyticsKit.getInstance().getContext(), "Crashlytics failed to set analytics settings data.", e);
                }
            }
        });
    }

    @Override
    protected BaseCallback2<SessionEvent> createStrategy() {
        return new NoOpCallback2();
    }
}
