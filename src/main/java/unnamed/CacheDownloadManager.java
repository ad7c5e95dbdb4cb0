/*
 * Holds the app's single connection to the remote download service and forwards every request
 * through call. call runs a request at once when connected, or else queues it and binds, and the
 * queue is replayed in order on connection. Service callbacks are reposted to the main looper,
 * where they update the stale-list flag and the set of running jobs before being passed to copies
 * of the listener lists. The running-job set drives hasPendingJobs and the idle notice to map-list
 * listeners. Clearing installed maps or moving the cache marks the map list stale and asks those
 * listeners to refresh.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.yandex.yandexmapkit.MapKitSettings;
import ru.yandex.yandexmapkit.net.Downloader;
import ru.yandex.yandexmapt.cachedownload.MapList;
import ru.yandex.yandexmapt.map.cachedownload.AbstractManager;
import ru.yandex.yandexmapt.map.cachedownload.IRemoteCallback;
import ru.yandex.yandexmapt.map.cachedownload.IRemoteService;
import ru.yandex.yandexmapt.map.cachedownload.JobEvent;
import ru.yandex.yandexmapt.map.cachedownload.JobInfo;

/**
 * The app's client of the offline-map download service, one per process. The application pauses
 * it while no screen of the app is in front.
 */
public class CacheDownloadManager implements AbstractManager {
    private static final String TAG = "CacheDownloadManager";
    /** The service runs in its own process, so it is named by class name and its extra keys. */
    private static final String SERVICE_CLASS = "ru.yandex.yandexmapt.map.cachedownload.RemoteService";
    private static final String UUID_KEY = "uuid";
    private static final String CAN_USE_GPRS_KEY = "canDownloadThroughGprs";
    private static final String IS_HD_KEY = "isHD";
    /**
     * Preference key whose default true means Wi-Fi only, so the GPRS extra is true only when the
     * user turned it off.
     */
    private static final String WIFI_ONLY_KEY = "key.wifi.only.cache.download";

    /**
     * Created lazily, under the class lock, by getInstance.
     */
    private static CacheDownloadManager instance;

    private final Context context;
    /**
     * Each service callback is reposted here, so listener calls and job-set updates coming from
     * the service run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<DownloadStateListener> callbacks = new ArrayList<DownloadStateListener>();
    private final List<MapListListener> mapListListeners = new ArrayList<MapListListener>();
    /** Calls made before the service is connected, sent in order once it is. */
    private final List<RemoteCall> pendingCalls = new ArrayList<RemoteCall>();
    /** Running jobs as (mapId, dataId), filled from the service's job events and state replies. */
    private final Set<Long> runningJobs = new HashSet<Long>();
    /** True until the service has sent a map list, and again once a refresh is requested. */
    private boolean mapListStale = true;
    private boolean paused;
    private boolean bound;
    private IRemoteService service;

    private interface RemoteCall {
        void run(IRemoteService service) throws RemoteException;
    }

    /**
     * Registered with the service on connection. Its methods are called from binder threads, hence
     * each one posts to mainHandler.
     */
    private final IRemoteCallback.Stub remoteCallback = new IRemoteCallback.Stub() {
        @Override
        public void onMapListUpdated(final int mapListId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mapListStale = false;
                    // Iterating over a copy lets a listener add or remove callbacks while being
                    // called without a ConcurrentModificationException.
                    for (DownloadStateListener callback : new ArrayList<DownloadStateListener>(callbacks))
                        callback.onMapListUpdated(mapListId);
                }
            });
        }

        @Override
        public void onInstalledMapListUpdated(final int jobId, final int mapId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (DownloadStateListener callback : new ArrayList<DownloadStateListener>(callbacks))
                        callback.onInstalledMapListUpdated(jobId, mapId);
                }
            });
        }

        @Override
        public void onJobStateUpdated(final JobEvent[] updatedJobs) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The job set changes before listeners hear the events, so a listener calling
                    // hasPendingJobs sees the new state.
                    updateRunningJobs(updatedJobs);
                    for (DownloadStateListener callback : new ArrayList<DownloadStateListener>(callbacks))
                        callback.onJobStateUpdated(updatedJobs);
                }
            });
        }

        @Override
        public void onWifiStateUpdated(final boolean wifiAvailable) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (DownloadStateListener callback : new ArrayList<DownloadStateListener>(callbacks))
                        callback.onWifiStateUpdated(wifiAvailable);
                }
            });
        }

        @Override
        public void onStateRequestCompleted(final MapList mapList, final MapList installedMapList, final JobInfo[] jobs) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A state reply with jobs replaces the whole running set without sending an
                    // idle notice; a null array leaves the set unchanged.
                    if (jobs != null) {
                        runningJobs.clear();
                        for (JobInfo job : jobs)
                            runningJobs.add(jobKey(job.mapId, job.dataId));
                    }
                    for (DownloadStateListener callback : new ArrayList<DownloadStateListener>(callbacks))
                        callback.onStateRequestCompleted(mapList, installedMapList, jobs);
                }
            });
        }

        @Override
        public void onInstalledMapListCleared() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (DownloadStateListener callback : new ArrayList<DownloadStateListener>(callbacks))
                        callback.onInstalledMapListCleared();
                    // After listeners hear the clear, the map list is marked stale and map-list
                    // listeners are asked to refresh.
                    notifyMapListRefreshRequested();
                }
            });
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = IRemoteService.Stub.asInterface(binder);
            try {
                // The callback is registered before the queued calls are replayed, so their
                // replies reach this client.
                service.addCallback(remoteCallback);
                // Learns which jobs run, for hasPendingJobs.
                service.requestStateOnlyJobs();
                // Queued calls run in the order they were made; a RemoteException ends the replay,
                // and the clear below drops the remaining calls.
                for (RemoteCall call : pendingCalls)
                    call.run(service);
            } catch (RemoteException e) {
                Log.e(TAG, "download service call failed", e);
            }
            pendingCalls.clear();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing bound lets the next call or addCallback bind again.
            service = null;
            bound = false;
        }
    };

    private CacheDownloadManager(Context context) {
        // Keeps the application context, so the process-wide instance holds no activity.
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

    private static long jobKey(int mapId, int dataId) {
        // Packs mapId into the high 32 bits and dataId into the low 32; the mask stops a negative
        // dataId from sign-extending over mapId. For example, mapId 3 and dataId -1 give
        // 0x00000003FFFFFFFF.
        return ((long) mapId << 32) | (dataId & 0xffffffffL);
    }

    /**
     * Event 0 starts a job and events 1, 2, 9 and 11 end it, as the service counts them. When the
     * last running job ends the map-list listeners hear onMapStateIdle.
     */
    private void updateRunningJobs(JobEvent[] events) {
        if (events == null)
            return;
        // Only a change from some running jobs to none counts. A batch that starts and ends a job
        // while the set was empty sends no idle notice.
        boolean hadJobs = !runningJobs.isEmpty();
        for (JobEvent event : events) {
            // Other event types leave the set unchanged.
            switch (event.type) {
                case 0:
                    runningJobs.add(jobKey(event.mapId, event.dataId));
                    break;
                case 1:
                case 2:
                case 9:
                case 11:
                    runningJobs.remove(jobKey(event.mapId, event.dataId));
                    break;
            }
        }
        if (hadJobs && runningJobs.isEmpty()) {
            for (MapListListener listener : new ArrayList<MapListListener>(mapListListeners))
                listener.onMapStateIdle();
        }
    }

    private void notifyMapListRefreshRequested() {
        // Set before the listeners run, so one that checks needsMapListUpdate during the call sees
        // true.
        mapListStale = true;
        for (MapListListener listener : new ArrayList<MapListListener>(mapListListeners))
            listener.onMapListRefreshRequested();
    }

    /** Binds the download service with the current uuid, GPRS and HD settings. */
    private void bind() {
        Intent intent = new Intent();
        intent.setClassName(context, SERVICE_CLASS);
        intent.putExtra(UUID_KEY, Downloader.getUUID());
        // These extras are read only at bind time; later setting changes reach the service through
        // updateGprsSettings and updateHdSettings.
        intent.putExtra(CAN_USE_GPRS_KEY,
                !PreferenceManager.getDefaultSharedPreferences(context).getBoolean(WIFI_ONLY_KEY, true));
        intent.putExtra(IS_HD_KEY, new MapKitSettings().isHD);
        // bound becomes true once the bind request is accepted, before onServiceConnected runs; a
        // false result lets the next call try again.
        bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /** Sends the call now when the service is connected, else after binding. */
    private synchronized void call(RemoteCall call) {
        if (service != null) {
            try {
                call.run(service);
            } catch (RemoteException e) {
                Log.e(TAG, "download service call failed", e);
            }
            return;
        }
        // Calls made while a bind is already in progress are only queued, so the service is not
        // bound twice.
        pendingCalls.add(call);
        if (!bound)
            bind();
    }

    /**
     * True from construction until the first map list arrives, and again after each refresh
     * request.
     */
    public boolean needsMapListUpdate() {
        return mapListStale;
    }

    public boolean hasPendingJobs() {
        // Reflects only the events and state replies received so far, so it is empty before the
        // first reply after connecting.
        return !runningJobs.isEmpty();
    }

    public void addMapListListener(MapListListener listener) {
        // The contains check keeps a listener from being added twice, so it hears each event once.
        if (!mapListListeners.contains(listener))
            mapListListeners.add(listener);
    }

    public void removeMapListListener(MapListListener listener) {
        mapListListeners.remove(listener);
    }

    @Override
    public void addCallback(DownloadStateListener callback) {
        if (!callbacks.contains(callback))
            callbacks.add(callback);
        // Binds without queuing any call; onServiceConnected still asks for the job state.
        if (service == null && !bound)
            bind();
    }

    @Override
    public void removeCallback(DownloadStateListener callback) {
        callbacks.remove(callback);
    }

    @Override
    public void updateMapList() {
        // Each request is a lambda, so call can run it now or replay it later against the
        // connected service.
        call(s -> s.updateMapList());
    }

    @Override
    public void requestState() {
        call(s -> s.requestState());
    }

    @Override
    public void requestStateOnlyJobs() {
        call(s -> s.requestStateOnlyJobs());
    }

    /** The service has no installed-maps-only request; the full state carries the installed list. */
    @Override
    public void requestStateOnlyInstalledMaps() {
        call(s -> s.requestState());
    }

    @Override
    public void resumeDownloadJob(int jobId, int position) {
        call(s -> s.resumeDownloadJob(jobId, position));
    }

    @Override
    public void pauseDownloadJob(int jobId, int position) {
        call(s -> s.pauseDownloadJob(jobId, position));
    }

    @Override
    public void resumeCacheExtractingJob(int jobId, int position) {
        call(s -> s.resumeCacheExtractingJob(jobId, position));
    }

    @Override
    public void pauseCacheExtractingJob(int jobId, int position) {
        call(s -> s.pauseCacheExtractingJob(jobId, position));
    }

    @Override
    public void applyJob(int jobId, int position) {
        call(s -> s.applyJob(jobId, position));
    }

    @Override
    public void eraseJob(int jobId, int position) {
        call(s -> s.eraseJob(jobId, position));
    }

    @Override
    public void clearInstalledMapList() {
        call(s -> s.clearInstalledMapList());
    }

    @Override
    public void grabUserCaches() {
        call(s -> s.grabUserCaches());
    }

    @Override
    public void updateHdSettings(boolean hdEnabled) {
        call(s -> s.updateHDSetting(hdEnabled));
    }

    @Override
    public void updateGprsSettings(boolean gprsEnabled) {
        call(s -> s.updateGprsSettings(gprsEnabled));
    }

    /** The cache moved, so the installed maps are read again from the new location. */
    @Override
    public void updatePathToCacheSettings() {
        call(s -> s.updatePathToCacheSettings());
        // The refresh notice goes out at once on the caller's thread, without waiting for the
        // service.
        notifyMapListRefreshRequested();
    }

    @Override
    public void pauseAll() {
        // Queued like any other call, so it binds the service if none is connected.
        call(s -> s.pauseAll());
    }
}
