/*
 * Mirrors the running download jobs of the service's Manager as ongoing progress notifications,
 * one per map and datasource pair. The listener posts each Manager callback onto the handler, so
 * onState, onEvents, show, cancel and the titles and shown maps are only touched on the looper's
 * thread. A state report rebuilds the titles from the map list, then shows or cancels a
 * notification per job; later job events update or cancel them by key. init must run before
 * shutdown, because shutdown detaches the listener from the manager set in init and then cancels
 * every notification still shown.
 */
package ru.yandex.yandexmapt.map.cachedownload;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import java.util.HashMap;

import ru.yandex.yandexmapt.R;
import ru.yandex.yandexmapt.cachedownload.Datasource;
import ru.yandex.yandexmapt.cachedownload.Map;
import ru.yandex.yandexmapt.cachedownload.MapList;

import unnamed.DownloadStateListener;
import unnamed.MapDatasourceKey;

/**
 * Shows one ongoing notification with the progress of each running job of the service's Manager.
 * Manager events are handled on the given looper's thread.
 */
public class NotificationController {
    private static final String DOWNLOAD_ACTIVITY = "ru.yandex.yandexmapt.map.cachedownload.gui.DownloadCacheActivity";

    /**
     * Every listener callback and the final cancel loop of shutdown are queued here, so they run
     * in arrival order on one thread.
     */
    private final Handler handler;
    private final Context context;
    private final NotificationManager notificationManager;
    /**
     * Title per map and datasource key, taken from the latest map list; show skips any key missing
     * here.
     */
    private final HashMap<MapDatasourceKey, String> titles = new HashMap<MapDatasourceKey, String>();
    /**
     * Notification id per key currently shown, so cancel and shutdown remove exactly the
     * notifications this controller posted.
     */
    private final HashMap<MapDatasourceKey, Integer> shown = new HashMap<MapDatasourceKey, Integer>();
    private Manager manager;

    public NotificationController(Looper looper, RemoteService service) {
        this.handler = new Handler(looper);
        this.context = service.getApplicationContext();
        this.notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Follows the service's current manager and asks it for the state of its jobs. */
    public void init(RemoteService service) {
        // The listener is added before requestState because requestState calls the registered
        // listeners directly; added later, this controller would miss that first report.
        manager = service.manager;
        manager.addCallback(listener);
        manager.requestState();
    }

    /** Cancelling is posted, so it runs after the events already queued. */
    public void shutdown() {
        // Detached first, so no further Manager events get queued after the posted cancel loop.
        manager.removeCallback(listener);
        manager = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Integer id : shown.values()) {
                    notificationManager.cancel(id);
                }
                shown.clear();
            }
        });
    }

    /** Titles read "map name, datasource name"; a job without a title shows no notification. */
    void onState(MapList maps, JobInfo[] jobs) {
        // A null map list keeps the previous titles; otherwise they are replaced wholesale, so a
        // map dropped from the list loses its title and show skips it from then on.
        if (maps != null) {
            titles.clear();
            for (Map map : maps.maps) {
                for (Datasource ds : map.datasources) {
                    titles.put(new MapDatasourceKey(map.id, ds.id), map.name + ", " + ds.name);
                }
            }
        }
        for (JobInfo job : jobs) {
            MapDatasourceKey key = new MapDatasourceKey(job.mapId, job.dataId);
            // states 0 and 6 are the stopped ones
            if (job.state == 0 || job.state == 6) {
                cancel(key);
            } else {
                show(key, job.downloadedBytes, job.totalBytes);
            }
        }
    }

    /** Events 1, 2, 9 and 11 end a running job; every other event carries its progress. */
    void onEvents(JobEvent[] events) {
        for (JobEvent event : events) {
            MapDatasourceKey key = new MapDatasourceKey(event.mapId, event.dataId);
            switch (event.type) {
                case 1:
                case 2:
                case 9:
                case 11:
                    cancel(key);
                    break;
                default:
                    show(key, event.progressBytes, event.totalBytes);
            }
        }
    }

    private void show(MapDatasourceKey key, long done, long total) {
        String title = titles.get(key);
        if (title == null) {
            return;
        }
        // Long arithmetic keeps 100 * done from overflowing; e.g. done 500 of total 2000 gives 25,
        // done above total is clamped to 100, and total 0 gives 0 instead of dividing by zero.
        int percent = total == 0 ? 0 : (int) Math.min(100L, 100L * done / total);
        // The id depends only on the key, so each later show for the same job replaces its
        // notification instead of adding one.
        int id = 12345678 + key.hashCode();
        Intent intent = new Intent();
        intent.setClassName(context, DOWNLOAD_ACTIVITY);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_stat_notify)
                .setContentTitle(title)
                .setContentText(percent + "%")
                .setProgress(100, percent, false)
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        notificationManager.notify(id, builder.build());
        shown.put(key, id);
    }

    private void cancel(MapDatasourceKey key) {
        // remove returns null for a job with no notification shown, so cancelling it does nothing.
        Integer id = shown.remove(key);
        if (id != null) {
            notificationManager.cancel(id);
        }
    }

    private final DownloadStateListener listener = new DownloadStateListener() {
        @Override
        public void onJobStateUpdated(final JobEvent[] jobEvents) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onEvents(jobEvents);
                }
            });
        }

        @Override
        public void onStateRequestCompleted(final MapList mapList, MapList installedMapList, final JobInfo[] jobInfo) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onState(mapList, jobInfo);
                }
            });
        }

        @Override
        public void onMapListUpdated(int mapCount) {
        }

        @Override
        public void onInstalledMapListUpdated(int mapListCount, int installedMapCount) {
        }

        @Override
        public void onInstalledMapListCleared() {
        }

        @Override
        public void onWifiStateUpdated(boolean enabledFlag) {
        }
    };
}
