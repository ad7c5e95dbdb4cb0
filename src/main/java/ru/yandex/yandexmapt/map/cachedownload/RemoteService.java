/*
 * Runs map cache downloads and extraction in a service and exposes them to client processes over a
 * binder interface. Each binder call only queues a message or runnable on a Handler bound to the
 * main looper, so every Manager call and every change to the tracked download set happens on that
 * one thread. Manager reports events back through the DownloadStateListener methods. These pass
 * them to an IpcNotifier that lives on a separate HandlerThread and is given signalCallback, which
 * relays them to every registered remote client. A connectivity receiver is registered only while
 * at least one download is tracked; on each network change it pauses or resumes all tracked
 * downloads. The Manager is built on the first bind or start and rebuilt when the uuid,
 * mobile-data permission, HD flag or locale changes.
 */
package ru.yandex.yandexmapt.map.cachedownload;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.HashSet;

import ru.yandex.core.CoreApplication;
import ru.yandex.yandexmapt.cachedownload.MapList;

import unnamed.AppConfig;
import unnamed.DownloadStateListener;
import unnamed.CountryCodeProvider;
import unnamed.IpcNotifier;
import unnamed.MapDatasourceKey;

/**
 * Acts both as the Android service and as the listener the Manager reports to, so the on...
 * methods below are the Manager's side of the event flow.
 */
public class RemoteService extends Service implements Handler.Callback, DownloadStateListener {
    /**
     * Intent extra keys read by shouldUpdateManager and doOnCreate; a change in any of them
     * between starts rebuilds the Manager.
     */
    public static final String UUID_KEY = "uuid";
    public static final String CAN_USE_GPRS_KEY = "canDownloadThroughGprs";
    public static final String IS_HD_KEY = "isHD";

    /**
     * Message codes for handleMessage, where mapId travels in arg1 and version in arg2, and
     * booleans are sent as 1 or 0 in arg1; codes 11 and 17 are not defined, and handleMessage
     * returns false for any code not listed.
     */
    private static final int MSG_RESUME_DOWNLOAD = 1;
    private static final int MSG_PAUSE_DOWNLOAD = 2;
    private static final int MSG_RESUME_EXTRACTING = 3;
    private static final int MSG_PAUSE_EXTRACTING = 4;
    private static final int MSG_APPLY = 5;
    private static final int MSG_ERASE = 6;
    private static final int MSG_UPDATE_MAP_LIST = 7;
    private static final int MSG_REQUEST_STATE = 8;
    private static final int MSG_CLEAR_INSTALLED = 9;
    private static final int MSG_GRAB_USER_CACHES = 10;
    private static final int MSG_UPDATE_GPRS_SETTINGS = 12;
    private static final int MSG_PAUSE_ALL = 13;
    private static final int MSG_UPDATE_HD_SETTINGS = 14;
    private static final int MSG_UPDATE_SHOULD_SERVER_STOP_AFTER_LAST_JOB = 15;
    private static final int MSG_UPDATE_PATH_TO_CACHE_SETTINGS = 16;
    private static final int MSG_REQUEST_STATE_ONLY_JOBS = 18;

    /**
     * RemoteCallbackList drops clients whose binder has died, so no manual cleanup is needed when
     * a client process goes away.
     */
    final RemoteCallbackList<IRemoteCallback> callbacks = new RemoteCallbackList<IRemoteCallback>();
    /**
     * Each method brackets its loop with beginBroadcast and finishBroadcast, which must always be
     * paired and must not overlap with another broadcast on the same list. A RemoteException from
     * one client is swallowed so the remaining clients still get the event.
     */
    final DownloadStateListener signalCallback = new DownloadStateListener() {
        @Override
        public void onWifiStateUpdated(boolean isWifiEnabled) {
            final int N = callbacks.beginBroadcast();
            for (int i = 0; i < N; i++) {
                try {
                    callbacks.getBroadcastItem(i).onWifiStateUpdated(isWifiEnabled);
                } catch (RemoteException e) {
                    // callback died
                }
            }
            callbacks.finishBroadcast();
        }

        @Override
        public void onStateRequestCompleted(MapList maps, MapList installed, JobInfo[] jobs) {
            // If any of the three results is null, the event is dropped and no client is told.
            if (maps != null && installed != null && jobs != null) {
                final int N = callbacks.beginBroadcast();
                for (int i = 0; i < N; i++) {
                    try {
                        callbacks.getBroadcastItem(i).onStateRequestCompleted(maps, installed, jobs);
                    } catch (RemoteException e) {
                        // callback died
                    }
                }
                callbacks.finishBroadcast();
            }
        }

        @Override
        public void onMapListUpdated(int errorCode) {
            final int N = callbacks.beginBroadcast();
            for (int i = 0; i < N; i++) {
                try {
                    callbacks.getBroadcastItem(i).onMapListUpdated(errorCode);
                } catch (RemoteException e) {
                    // callback died
                }
            }
            callbacks.finishBroadcast();
        }

        @Override
        public void onJobStateUpdated(JobEvent[] events) {
            final int N = callbacks.beginBroadcast();
            for (int i = 0; i < N; i++) {
                try {
                    callbacks.getBroadcastItem(i).onJobStateUpdated(events);
                } catch (RemoteException e) {
                    // callback died
                }
            }
            callbacks.finishBroadcast();
        }

        @Override
        public void onInstalledMapListUpdated(int errorCode, int mergedErrorCode) {
            final int N = callbacks.beginBroadcast();
            for (int i = 0; i < N; i++) {
                try {
                    callbacks.getBroadcastItem(i).onInstalledMapListUpdated(errorCode, mergedErrorCode);
                } catch (RemoteException e) {
                    // callback died
                }
            }
            callbacks.finishBroadcast();
        }

        @Override
        public void onInstalledMapListCleared() {
            final int N = callbacks.beginBroadcast();
            for (int i = 0; i < N; i++) {
                try {
                    callbacks.getBroadcastItem(i).onInstalledMapListCleared();
                } catch (RemoteException e) {
                    // callback died
                }
            }
            callbacks.finishBroadcast();
        }
    };

    /**
     * Created in onCreate and never replaced; the binder methods dereference it, so they depend on
     * onCreate having run.
     */
    Handler handler = null;
    RemoteConfig config = null;
    /**
     * Null until the first bind or start; rebuilt by doOnCreate and onConfigurationChanged, and
     * cleared by shutdownManager.
     */
    Manager manager = null;
    NotificationController notificationController = null;
    HandlerThread ipcThread = null;
    IpcNotifier ipcNotifier = null;
    /**
     * Identity last taken from a start or bind intent or from setUUID; shouldUpdateManager
     * compares it with each new intent.
     */
    String uuid;
    String root = null;
    private String currentLocale;
    boolean canDownloadThroughGprs = false;
    boolean isHD = false;
    /**
     * Set only through the binder; while true, stopSelfIfNeed stops the service once no active job
     * is running.
     */
    boolean isServiceShouldShutdownAfterLastJob = false;

    /**
     * These methods run on binder threads, so each one only queues work on the handler. The
     * Manager is then touched from one thread, and calls run in the order clients made them.
     */
    private final IRemoteService.Stub binder = new IRemoteService.Stub() {
        @Override
        public void addCallback(IRemoteCallback cb) throws RemoteException {
            Log.d("RemoteService", "addCallback");
            // A null callback is ignored rather than registered.
            if (cb != null) {
                callbacks.register(cb);
            }
        }

        @Override
        public void removeCallback(IRemoteCallback cb) throws RemoteException {
            Log.d("RemoteService", "removeCallback");
            if (cb != null) {
                callbacks.unregister(cb);
            }
        }

        @Override
        public void updateMapList() throws RemoteException {
            Log.d("RemoteService", "updateMapList");
            handler.sendEmptyMessage(MSG_UPDATE_MAP_LIST);
        }

        @Override
        public void requestState() throws RemoteException {
            handler.sendEmptyMessage(MSG_REQUEST_STATE);
        }

        @Override
        public void requestStateOnlyJobs() throws RemoteException {
            handler.sendEmptyMessage(MSG_REQUEST_STATE_ONLY_JOBS);
        }

        @Override
        public void clearInstalledMapList() throws RemoteException {
            handler.sendEmptyMessage(MSG_CLEAR_INSTALLED);
        }

        @Override
        public void resumeDownloadJob(int mapId, int version) throws RemoteException {
            handler.sendMessage(handler.obtainMessage(MSG_RESUME_DOWNLOAD, mapId, version));
        }

        @Override
        public void resumeCacheExtractingJob(int mapId, int version) throws RemoteException {
            handler.sendMessage(handler.obtainMessage(MSG_RESUME_EXTRACTING, mapId, version));
        }

        @Override
        public void pauseDownloadJob(int mapId, int version) throws RemoteException {
            handler.sendMessage(handler.obtainMessage(MSG_PAUSE_DOWNLOAD, mapId, version));
        }

        @Override
        public void pauseCacheExtractingJob(int mapId, int version) throws RemoteException {
            handler.sendMessage(handler.obtainMessage(MSG_PAUSE_EXTRACTING, mapId, version));
        }

        @Override
        public void applyJob(int mapId, int version) throws RemoteException {
            handler.sendMessage(handler.obtainMessage(MSG_APPLY, mapId, version));
        }

        @Override
        public void eraseJob(int mapId, int version) throws RemoteException {
            handler.sendMessage(handler.obtainMessage(MSG_ERASE, mapId, version));
        }

        @Override
        public void setUUID(final String uuid) throws RemoteException {
            // Posted rather than assigned directly, so uuid is written on the same thread that
            // reads it; a null uuid leaves the current value in place.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (uuid != null) {
                        RemoteService.this.uuid = uuid;
                    }
                }
            });
        }

        @Override
        public void grabUserCaches() throws RemoteException {
            handler.sendEmptyMessage(MSG_GRAB_USER_CACHES);
        }

        @Override
        public void updateGprsSettings(boolean canDownloadThroughGprs) throws RemoteException {
            handler.sendMessage(handler.obtainMessage(MSG_UPDATE_GPRS_SETTINGS, canDownloadThroughGprs ? 1 : 0, 0));
        }

        @Override
        public void pauseAll() throws RemoteException {
            handler.sendEmptyMessage(MSG_PAUSE_ALL);
        }

        @Override
        public void updateHDSetting(boolean isHDEnabled) throws RemoteException {
            handler.sendMessage(handler.obtainMessage(MSG_UPDATE_HD_SETTINGS, isHDEnabled ? 1 : 0, 0));
        }

        @Override
        public void updatePathToCacheSettings() throws RemoteException {
            handler.sendMessage(handler.obtainMessage(MSG_UPDATE_PATH_TO_CACHE_SETTINGS));
        }

        @Override
        public void setServiceShouldShutdownAfterLastJob(boolean shouldServiceShutdownAfterLastJob) throws RemoteException {
            handler.sendMessage(handler.obtainMessage(MSG_UPDATE_SHOULD_SERVER_STOP_AFTER_LAST_JOB, shouldServiceShutdownAfterLastJob ? 1 : 0, 0));
        }
    };

    ConnectivityManager cm = null;
    /**
     * Set by updateRunningJobs while it walks runningDownloadJobs; onJobStateUpdated checks it
     * before changing that set.
     */
    boolean doNotModify = false;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("RemoteService", "onCreate");
        // Initializes shared application state before the preferences and locale below are read.
        CoreApplication.initOnce(this);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        boolean debugEnabled = settings.getBoolean("aboutActivity.debug_mode", false);
        AppConfig.debugEnabled = debugEnabled;
        Log.d("RemoteService", "debugVersion=" + debugEnabled);
        currentLocale = CountryCodeProvider.getLocale(this);
        // Hosts the IPC notifier and the notification controller, so callbacks to clients run off
        // the main thread.
        ipcThread = new HandlerThread("IpcThread");
        ipcThread.start();
        ipcNotifier = new IpcNotifier(ipcThread.getLooper(), signalCallback);
        // Constructed with no explicit looper, so it binds to the thread running onCreate, which
        // for a service is the main thread; handleMessage and all posted runnables run there.
        handler = new Handler(this);
        cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        notificationController = new NotificationController(ipcThread.getLooper(), this);
    }

    /**
     * Returns false for a null intent, which Android passes when it restarts a sticky service.
     * Otherwise it returns true on first use, or when the uuid, GPRS or HD extra differs from the
     * stored value. Example: stored uuid "a", GPRS false and HD false, with an intent carrying
     * uuid "a" and GPRS true, returns true. An intent without a uuid extra also returns true,
     * because equals(null) is false.
     */
    private boolean shouldUpdateManager(Intent intent) {
        boolean shouldUpdate = false;
        if (intent != null) {
            if (manager == null || uuid == null) {
                // it is the first initialization
                shouldUpdate = true;
            } else {
                if (!uuid.equals(intent.getStringExtra(UUID_KEY))
                        || canDownloadThroughGprs != intent.getBooleanExtra(CAN_USE_GPRS_KEY, false)
                        || isHD != intent.getBooleanExtra(IS_HD_KEY, false)) {
                    shouldUpdate = true;
                }
            }
        }
        return shouldUpdate;
    }

    /**
     * The old Manager is shut down before the new fields are stored, so its callback is removed
     * and pending messages are dropped before initManager builds the replacement.
     */
    private void doOnCreate(Intent intent) {
        if (shouldUpdateManager(intent)) {
            if (manager != null) {
                shutdownManager();
            }
            // The uuid may become null here if the extra is absent, which makes the next intent
            // rebuild the Manager again.
            this.uuid = intent.getStringExtra(UUID_KEY);
            this.canDownloadThroughGprs = intent.getBooleanExtra(CAN_USE_GPRS_KEY, false);
            this.isHD = intent.getBooleanExtra(IS_HD_KEY, false);
            initManager();
        }
    }

    private void initManager() {
        // The scale factor comes from isHD, so isHD must be assigned before this runs.
        manager = new Manager(new RemoteConfig(this, currentLocale, getScaleFactor()));
        manager.addCallback(this);
        notificationController.init(this);
    }

    @Override
    public void onDestroy() {
        Log.d("RemoteService", "onDestroy");

        // The receiver is registered exactly while runningDownloadJobs is non-empty, so this check
        // mirrors the registration state and avoids unregistering a receiver that is not
        // registered.
        if (!runningDownloadJobs.isEmpty()) {
            unregisterReceiver(networkStateReciever);
        }

        // Order matters: the Manager is stopped first so it produces no new events, then clients
        // are released, then the IPC thread is stopped after it drains its queue.
        shutdownManager();
        callbacks.kill();
        quitIpcThread();
        super.onDestroy();
    }

    private void shutdownManager() {
        if (manager != null) {
            notificationController.shutdown();
            manager.removeCallback(this);
            manager.destroy();
            manager = null;
        }
        // Clears every pending message and runnable, even when there was no Manager, so client
        // requests queued for the old Manager are discarded rather than sent to the new one.
        handler.removeCallbacksAndMessages(null);
    }

    private void quitIpcThread() {
        // Quit is posted onto the IPC thread's own queue, so notifications already queued there
        // are delivered first; join then blocks the main thread until that thread ends.
        Handler h = new Handler(ipcThread.getLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                ipcThread.getLooper().quit();
            }
        });
        try {
            ipcThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding, starting and start commands all go through doOnCreate, so whichever comes first
        // builds the Manager.
        doOnCreate(intent);
        return binder;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        doOnCreate(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        doOnCreate(intent);
        // START_STICKY lets the system restart the service with a null intent, which doOnCreate
        // treats as "no change".
        return START_STICKY;
    }

    @Override
    public boolean handleMessage(Message message) {
        boolean handled = true;

        switch (message.what) {
            case MSG_RESUME_DOWNLOAD:
                // The job is tracked even when the network does not allow resuming now, so a later
                // connectivity change or GPRS setting change resumes it.
                addRunningDownloadJob(message.arg1, message.arg2);
                if (canResume()) {
                    manager.resumeDownloadJob(message.arg1, message.arg2);
                }
                break;
            case MSG_PAUSE_DOWNLOAD:
                manager.pauseDownloadJob(message.arg1, message.arg2);
                // Untracked after pausing so that network changes no longer resume it.
                removeRunningDownloadJob(message.arg1, message.arg2);
                break;
            case MSG_RESUME_EXTRACTING:
                // Extraction jobs are never added to runningDownloadJobs, so connectivity changes
                // do not pause or resume them.
                manager.resumeCacheExtractingJob(message.arg1, message.arg2);
                break;
            case MSG_PAUSE_EXTRACTING:
                manager.pauseCacheExtractingJob(message.arg1, message.arg2);
                break;
            case MSG_APPLY:
                manager.applyJob(message.arg1, message.arg2);
                break;
            case MSG_ERASE:
                manager.eraseJob(message.arg1, message.arg2);
                // An erased job is untracked; removing a key that is not tracked does nothing.
                removeRunningDownloadJob(message.arg1, message.arg2);
                break;
            case MSG_UPDATE_MAP_LIST:
                manager.updateMapList();
                break;
            case MSG_REQUEST_STATE:
                manager.requestState();
                break;
            case MSG_CLEAR_INSTALLED:
                manager.clearInstalledMapList();
                break;
            case MSG_GRAB_USER_CACHES:
                manager.grabUserCaches();
                break;
            case MSG_UPDATE_SHOULD_SERVER_STOP_AFTER_LAST_JOB:
                updateShouldServerStopAfterLastJob(message.arg1 == 1);
                break;
            case MSG_UPDATE_PATH_TO_CACHE_SETTINGS:
                updatePathToCacheSettings();
                break;
            case MSG_REQUEST_STATE_ONLY_JOBS:
                manager.requestStateOnlyJobs();
                break;
            case MSG_UPDATE_GPRS_SETTINGS:
                updateGprsSettings(message.arg1 == 1);
                break;
            case MSG_PAUSE_ALL:
                manager.pauseAll();
                break;
            case MSG_UPDATE_HD_SETTINGS:
                updateHDSettings(message.arg1 == 1);
                break;
            default:
                handled = false;
        }

        return handled;
    }

    @Override
    public void onMapListUpdated(int errorCode) {
        ipcNotifier.notifyMapListUpdated(errorCode);
    }

    @Override
    public void onInstalledMapListUpdated(int errorCode, int mergedErrorCode) {
        ipcNotifier.notifyInstalledMapListUpdated(errorCode, mergedErrorCode);
    }

    @Override
    public void onInstalledMapListCleared() {
        ipcNotifier.notifyInstalledMapListCleared();
    }

    /**
     * Clients are told first; the tracked set and the stop check are updated afterwards.
     */
    @Override
    public void onJobStateUpdated(JobEvent[] changedJobs) {
        boolean shouldStopIfNeed = false;

        ipcNotifier.notifyJobStateUpdated(changedJobs);

        // While updateRunningJobs is iterating, events do not change the set, so add or remove
        // signals that arrive during that window are not applied to it. Type 0 adds the job; types
        // 1, 2, 9 and 11 remove it.
        if (!doNotModify) {
            for (JobEvent jobEvent : changedJobs) {
                switch (jobEvent.type) {
                    case 0:
                        addRunningDownloadJob(jobEvent.mapId, jobEvent.dataId);
                        break;
                    case 1:
                    case 2:
                    case 9:
                    case 11:
                        removeRunningDownloadJob(jobEvent.mapId, jobEvent.dataId);
                        break;
                }
            }
        }

        // The stop check runs if at least one event has a type other than 3 or 6. Example: types
        // [3, 6] skip it, while [3, 1] trigger it at the second event.
        for (JobEvent jobEvent : changedJobs) {
            switch (jobEvent.type) {
                case 3:
                case 6:
                    break;
                default:
                    shouldStopIfNeed = true;
            }

            if (shouldStopIfNeed) {
                break;
            }
        }

        if (shouldStopIfNeed) {
            stopSelfIfNeed();
        }
    }

    public String getUUID() {
        return uuid;
    }

    /**
     * The need to register is worked out before adding, so only the empty to non-empty transition
     * registers the receiver. Adding a key that is already present to a non-empty set does not
     * register it twice.
     */
    void addRunningDownloadJob(int mapId, int version) {
        boolean needRegisterReceiver = runningDownloadJobs.isEmpty();
        runningDownloadJobs.add(new MapDatasourceKey(mapId, version));
        if (needRegisterReceiver) {
            Log.d("RemoteService", "registerReciever");
            registerReceiver(networkStateReciever, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * Only the transition to an empty set unregisters, and only when the key was actually present.
     */
    void removeRunningDownloadJob(int mapId, int version) {
        MapDatasourceKey job = new MapDatasourceKey(mapId, version);
        if (runningDownloadJobs.contains(job)) {
            runningDownloadJobs.remove(job);
            if (runningDownloadJobs.isEmpty()) {
                Log.d("RemoteService", "unregisterReceiver");
                unregisterReceiver(networkStateReciever);
            }
        }
    }

    /**
     * A null NetworkInfo, any mobile type, and TYPE_DUMMY give false. Every other type, such as
     * Wi-Fi, gives true unless it is DISCONNECTED or DISCONNECTING. Example: Wi-Fi in CONNECTING
     * gives true.
     */
    public static boolean isSupportedConnectionType(NetworkInfo i) {
        boolean supported = false;
        if (i != null) {
            switch (i.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_MOBILE_MMS:
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                case ConnectivityManager.TYPE_DUMMY:
                    break;
                default:
                    supported = !i.getState().equals(NetworkInfo.State.DISCONNECTED)
                            && !i.getState().equals(NetworkInfo.State.DISCONNECTING);
            }
        }
        return supported;
    }

    boolean canResume() {
        // When mobile data is allowed, the network is not checked at all; otherwise there must be
        // an active network of a supported type.
        return canDownloadThroughGprs || isSupportedConnectionType(cm.getActiveNetworkInfo());
    }

    private void updateGprsSettings(boolean canDownloadThroughGprs) {
        // Only a real change triggers the pause or resume pass over the tracked downloads.
        if (this.canDownloadThroughGprs != canDownloadThroughGprs) {
            this.canDownloadThroughGprs = canDownloadThroughGprs;
            updateRunningJobs(canResume());
        }
    }

    private float getScaleFactor() {
        // HD doubles the scale factor passed in RemoteConfig; otherwise it is 1.0.
        return isHD ? 2.0f : 1.0f;
    }

    private void updateHDSettings(boolean isHDEnabled) {
        if (isHD != isHDEnabled) {
            isHD = isHDEnabled;
            // Every active job is erased before the config changes, so no job built with the old
            // scale factor continues under the new one.
            JobInfo[] activeJobs = manager.getActiveJobs();
            for (int i = 0; i < activeJobs.length; i++) {
                manager.eraseJob(activeJobs[i].mapId, activeJobs[i].dataId);
            }
            manager.updateConfig(new RemoteConfig(this, currentLocale, getScaleFactor()));
        }
    }

    private void updatePathToCacheSettings() {
        // Passes the current shared root back to CoreApplication, then gives the Manager a freshly
        // built config; locale and scale are unchanged.
        CoreApplication.setRootForShared(CoreApplication.getRootForShared());
        manager.updateConfig(new RemoteConfig(this, currentLocale, getScaleFactor()));
    }

    private void updateShouldServerStopAfterLastJob(boolean isServiceShouldShutdownAfterLastJob) {
        if (this.isServiceShouldShutdownAfterLastJob != isServiceShouldShutdownAfterLastJob) {
            this.isServiceShouldShutdownAfterLastJob = isServiceShouldShutdownAfterLastJob;
            // Checked right away, so enabling the flag while nothing is running stops the service
            // at once.
            stopSelfIfNeed();
        }
    }

    private void stopSelfIfNeed() {
        Log.d("RemoteService", "stopSelfIfNeed: " + isServiceShouldShutdownAfterLastJob);
        if (isServiceShouldShutdownAfterLastJob) {
            // The service stops only if every active job has state 0 or 6. An empty list also
            // counts as all stopped. Example: states [0, 6] stop the service, while [0, 3] keep it
            // running.
            JobInfo[] activeJobs = manager.getActiveJobs();
            boolean allJobStopped = true;

            for (JobInfo jobInfo : activeJobs) {
                switch (jobInfo.state) {
                    case 0:
                    case 6:
                        break;
                    default:
                        allJobStopped = false;
                }

                if (!allJobStopped) {
                    break;
                }
            }

            if (allJobStopped) {
                Log.d("RemoteService", "do stop!");
                stopSelf();
            }
        }
    }

    void handleConnectivityChanged() {
        // The value is canResume, so it is also true on a mobile network when GPRS downloads are
        // allowed, not only on Wi-Fi.
        boolean wifiEnabled = canResume();
        ipcNotifier.notifyWifiStateUpdated(wifiEnabled);

        updateRunningJobs(wifiEnabled);
    }

    /**
     * Pauses every tracked download when false and resumes every one when true; the tracked set
     * itself is left unchanged, so the same jobs are resumed on the next change.
     */
    private void updateRunningJobs(boolean wifiEnabled) {
        Log.d("RemoteService", "updateRunningJobs: wifiEnabled == " + wifiEnabled);

        // keeps onJobStateUpdated from changing runningDownloadJobs while it is iterated
        doNotModify = true;

        if (!wifiEnabled) {
            Log.d("RemoteService", "wifi lost!");
            for (MapDatasourceKey job : runningDownloadJobs) {
                Log.d("RemoteService", "pause [" + job.mapId + ", " + job.datasourceId + "]");
                manager.pauseDownloadJob(job.mapId, job.datasourceId);
            }
        } else {
            Log.d("RemoteService", "wifi present");
            for (MapDatasourceKey job : runningDownloadJobs) {
                Log.d("RemoteService", "resume [" + job.mapId + ", " + job.datasourceId + "]");
                manager.resumeDownloadJob(job.mapId, job.datasourceId);
            }
        }

        doNotModify = false;
    }

    /**
     * Keys (mapId, version) of downloads the user wants running; one entry per key as
     * MapDatasourceKey equality defines it. Touched only on the handler thread.
     */
    final HashSet<MapDatasourceKey> runningDownloadJobs = new HashSet<MapDatasourceKey>();

    final BroadcastReceiver networkStateReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // onReceive runs on the main thread. Posting defers the work behind already queued
            // client requests, so it is ordered with them.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handleConnectivityChanged();
                }
            });
        }
    };

    /**
     * The service produces this event itself in handleConnectivityChanged and sends it to clients
     * there, so nothing is relayed here.
     */
    @Override
    public void onWifiStateUpdated(boolean isWifiEnabled) {
    }

    @Override
    public void onStateRequestCompleted(MapList maps, MapList installed, JobInfo[] jobs) {
        ipcNotifier.notifyStateRequestCompleted(maps, installed, jobs);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        String newLocale = CountryCodeProvider.getLocale(this);
        // RemoteConfig is built with the locale, so a locale change rebuilds the Manager. The uuid
        // and settings are kept, but pending messages are discarded by shutdownManager.
        if (!newLocale.equals(currentLocale)) {
            currentLocale = newLocale;
            shutdownManager();
            initManager();
        }
    }
}
