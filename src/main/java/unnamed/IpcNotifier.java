/*
 * Hands download-state events from whatever thread calls the notify methods to the listener on the
 * looper's thread. Each notify method takes a holder from the pool and writes only the fields its
 * event needs. send then stamps the holder and posts it under the event's message code.
 * handleMessage switches on that code, passes the same fields to the matching listener call, and
 * puts the holder back in the pool. The pool is built with this object as its item factory, so
 * create supplies each new holder.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import ru.yandex.yandexmapt.cachedownload.MapList;
import ru.yandex.yandexmapt.map.cachedownload.JobEvent;
import ru.yandex.yandexmapt.map.cachedownload.JobInfo;

/**
 * Moves download-state events onto the given looper's thread (the service's IPC thread): each
 * notify method takes a pooled DownloadStateHolder, fills it and sends it as a message.
 */
public class IpcNotifier implements Handler.Callback, ItemFactory<DownloadStateHolder> {
    /**
     * Message codes: each notify method posts under one, and handleMessage maps it back to a
     * listener method. A new code needs both sides, or handleMessage throws IllegalStateException.
     */
    private static final int MSG_MAP_LIST_UPDATED = 0;
    private static final int MSG_INSTALLED_LIST_UPDATED = 1;
    private static final int MSG_JOB_STATE_UPDATED = 2;
    private static final int MSG_WIFI_STATE_UPDATED = 3;
    private static final int MSG_STATE_REQUEST_COMPLETED = 4;
    private static final int MSG_INSTALLED_LIST_CLEARED = 5;

    final ObjectPool3<DownloadStateHolder> pool = new ObjectPool3<DownloadStateHolder>(this);
    final Handler handler;
    final DownloadStateListener listener;

    public IpcNotifier(Looper looper, DownloadStateListener listener) {
        this.listener = listener;
        this.handler = new Handler(looper, this);
    }

    private void send(int what, PoolEntry2<DownloadStateHolder> entry) {
        // The stamp is taken on the calling thread when the event is posted, not when the listener
        // runs.
        entry.item.updateTimeMillis = System.currentTimeMillis();
        handler.sendMessage(handler.obtainMessage(what, entry));
    }

    public void notifyMapListUpdated(int errorCode) {
        PoolEntry2<DownloadStateHolder> entry = pool.acquire();
        entry.item.mapListCount = errorCode;
        send(MSG_MAP_LIST_UPDATED, entry);
    }

    /**
     * The two codes travel in mapListCount and installedMapCount, and handleMessage passes them to
     * the listener in the same order.
     */
    public void notifyInstalledMapListUpdated(int errorCode, int mergedErrorCode) {
        PoolEntry2<DownloadStateHolder> entry = pool.acquire();
        entry.item.mapListCount = errorCode;
        entry.item.installedMapCount = mergedErrorCode;
        send(MSG_INSTALLED_LIST_UPDATED, entry);
    }

    /**
     * Nothing is filled here: the holder carries only the message code and the stamp.
     */
    public void notifyInstalledMapListCleared() {
        send(MSG_INSTALLED_LIST_CLEARED, pool.acquire());
    }

    /** The array is passed on, not copied. */
    public void notifyJobStateUpdated(JobEvent[] events) {
        PoolEntry2<DownloadStateHolder> entry = pool.acquire();
        entry.item.jobEvents = events;
        send(MSG_JOB_STATE_UPDATED, entry);
    }

    public void notifyWifiStateUpdated(boolean enabled) {
        PoolEntry2<DownloadStateHolder> entry = pool.acquire();
        entry.item.wifiEnabled = enabled;
        send(MSG_WIFI_STATE_UPDATED, entry);
    }

    public void notifyStateRequestCompleted(MapList maps, MapList installed, JobInfo[] jobs) {
        PoolEntry2<DownloadStateHolder> entry = pool.acquire();
        entry.item.mapList = maps;
        entry.item.installedMapList = installed;
        entry.item.jobInfos = jobs;
        // Besides the post stamp that send sets, this event also records when the request
        // finished, in requestTimeMillis.
        entry.item.requestTimeMillis = System.currentTimeMillis();
        send(MSG_STATE_REQUEST_COMPLETED, entry);
    }

    /** Runs on the looper's thread; the holder goes back to the pool after the listener returns. */
    @Override
    public boolean handleMessage(Message message) {
        @SuppressWarnings("unchecked")
        PoolEntry2<DownloadStateHolder> entry = (PoolEntry2<DownloadStateHolder>) message.obj;
        // Holders are reused, so fields from an earlier event may still be set. That is why each
        // case reads only the fields its own notify method wrote.
        DownloadStateHolder state = entry.item;
        switch (message.what) {
            case MSG_MAP_LIST_UPDATED:
                listener.onMapListUpdated(state.mapListCount);
                break;
            case MSG_INSTALLED_LIST_UPDATED:
                listener.onInstalledMapListUpdated(state.mapListCount, state.installedMapCount);
                break;
            case MSG_JOB_STATE_UPDATED:
                listener.onJobStateUpdated(state.jobEvents);
                break;
            case MSG_WIFI_STATE_UPDATED:
                listener.onWifiStateUpdated(state.wifiEnabled);
                break;
            case MSG_STATE_REQUEST_COMPLETED:
                listener.onStateRequestCompleted(state.mapList, state.installedMapList, state.jobInfos);
                break;
            case MSG_INSTALLED_LIST_CLEARED:
                listener.onInstalledMapListCleared();
                break;
            default:
                throw new IllegalStateException("" + message.what);
        }
        // The holder is released only after the listener returns, so it is not handed out again
        // while its fields are still being read.
        pool.release(entry);
        return true;
    }

    @Override
    public DownloadStateHolder create() {
        return new DownloadStateHolder();
    }
}
