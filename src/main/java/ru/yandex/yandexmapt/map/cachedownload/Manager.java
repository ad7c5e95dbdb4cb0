package ru.yandex.yandexmapt.map.cachedownload;

import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import ru.yandex.yandexmapt.cachedownload.MapList;

import unnamed.DownloadStateListener;

/**
 * The service's download manager: forwards each control call to the native manager behind
 * nativeHandle, and fans the native callbacks out to the registered DownloadStateListeners. All
 * calls come from the service's main-thread handler.
 */
public final class Manager {
    /**
     * Tag for the debug logs of updateMapList and applyJob.
     */
    private static final String LOG_TAG = "CacheDownloadManager";

    /**
     * Listeners are notified in registration order. Every dispatch loops over a copy, so a
     * listener may add or remove itself during a callback.
     */
    private final ArrayList<DownloadStateListener> callbacks = new ArrayList<DownloadStateListener>();
    // handle of the native manager, 0 after destroy()
    private long nativeHandle;

    /** nativeInit is not static, so the native side can call the on* callbacks on this instance. */
    public Manager(AbstractConfig config) {
        // The handle comes back from native code and stays until destroy() zeroes it. Every
        // control method below forwards this current value.
        this.nativeHandle = nativeInit(config);
    }

    private native long nativeInit(Object config);

    private static native void nativeDestroy(long handle);

    private static native void updateConfig(long handle, Object config);

    private static native void updateMapList(long handle);

    private static native void clearInstalledMapList(long handle);

    private static native void grabUserCaches(long handle);

    private static native void pauseAll(long handle);

    private static native void resumeDownloadJob(long handle, int mapId, int dataId);

    private static native void pauseDownloadJob(long handle, int mapId, int dataId);

    private static native void resumeCacheExtractingJob(long handle, int mapId, int dataId);

    private static native void pauseCacheExtractingJob(long handle, int mapId, int dataId);

    private static native void applyJob(long handle, int mapId, int dataId);

    private static native void eraseJob(long handle, int mapId, int dataId);

    private static native ByteBuffer getActiveJobs(long handle);

    private static native ByteBuffer getInstalledMapList(long handle);

    private static native ByteBuffer getMapList(long handle);

    public void addCallback(DownloadStateListener callback) {
        callbacks.add(callback);
    }

    public void removeCallback(DownloadStateListener callback) {
        callbacks.remove(callback);
    }

    /** A second call is a no-op, because the handle is zeroed. */
    public void destroy() {
        if (nativeHandle != 0L) {
            nativeDestroy(nativeHandle);
            nativeHandle = 0L;
        }
    }

    public void updateConfig(AbstractConfig config) {
        updateConfig(nativeHandle, config);
    }

    public void updateMapList() {
        Log.d(LOG_TAG, "updateMapList");
        updateMapList(nativeHandle);
    }

    public void clearInstalledMapList() {
        clearInstalledMapList(nativeHandle);
    }

    public void grabUserCaches() {
        grabUserCaches(nativeHandle);
    }

    public void pauseAll() {
        pauseAll(nativeHandle);
    }

    public void resumeDownloadJob(int mapId, int dataId) {
        resumeDownloadJob(nativeHandle, mapId, dataId);
    }

    public void pauseDownloadJob(int mapId, int dataId) {
        pauseDownloadJob(nativeHandle, mapId, dataId);
    }

    public void resumeCacheExtractingJob(int mapId, int dataId) {
        resumeCacheExtractingJob(nativeHandle, mapId, dataId);
    }

    public void pauseCacheExtractingJob(int mapId, int dataId) {
        pauseCacheExtractingJob(nativeHandle, mapId, dataId);
    }

    public void applyJob(int mapId, int dataId) {
        Log.d(LOG_TAG, "applyJob mapId=" + mapId + " datasourceId=" + dataId);
        applyJob(nativeHandle, mapId, dataId);
    }

    public void eraseJob(int mapId, int dataId) {
        eraseJob(nativeHandle, mapId, dataId);
    }

    /** Reports the map list, the installed maps and the active jobs together. */
    public void requestState() {
        // The map list and installed list are fetched anew on each request, before any listener is
        // called, so all listeners get the same objects.
        MapList maps = new MapList(order(getMapList(nativeHandle)));
        MapList installed = new MapList(order(getInstalledMapList(nativeHandle)));
        JobInfo[] jobs = getActiveJobs();
        // Iterating a copy keeps the loop valid if a callback changes the listener list.
        for (DownloadStateListener callback : new ArrayList<DownloadStateListener>(callbacks)) {
            callback.onStateRequestCompleted(maps, installed, jobs);
        }
    }

    /**
     * Asked for the active jobs; reports them in a whole state, the only form the service relays to
     * its clients.
     */
    public void requestStateOnlyJobs() {
        requestState();
    }

    /** Layout: an int count, then that many JobInfo records, in native byte order. */
    public JobInfo[] getActiveJobs() {
        // order() rewinds to position 0, so reading starts at the count even if the buffer was
        // read before.
        ByteBuffer buffer = order(getActiveJobs(nativeHandle));
        // A count of 0 gives an empty array. Two jobs take 4 + 2 * 28 = 60 bytes.
        JobInfo[] jobs = new JobInfo[buffer.getInt()];
        for (int i = 0; i < jobs.length; i++) {
            jobs[i] = new JobInfo(buffer);
        }
        return jobs;
    }

    /**
     * The native side writes in native byte order. Rewinding puts the count at the read position.
     * The call goes through Buffer so it binds to Buffer.rewind(), which exists on every runtime.
     */
    private static ByteBuffer order(ByteBuffer buffer) {
        buffer.order(ByteOrder.nativeOrder());
        ((Buffer) buffer).rewind();
        return buffer;
    }

    // callbacks from the native manager

    public void onMapListUpdated(int errorCode) {
        // Called by the native manager on the instance passed to nativeInit.
        for (DownloadStateListener callback : new ArrayList<DownloadStateListener>(callbacks)) {
            callback.onMapListUpdated(errorCode);
        }
    }

    public void onInstalledMapListUpdated(int errorCode, int mergedErrorCode) {
        for (DownloadStateListener callback : new ArrayList<DownloadStateListener>(callbacks)) {
            callback.onInstalledMapListUpdated(errorCode, mergedErrorCode);
        }
    }

    public void onInstalledMapListCleared() {
        for (DownloadStateListener callback : new ArrayList<DownloadStateListener>(callbacks)) {
            callback.onInstalledMapListCleared();
        }
    }

    /** Same layout as getActiveJobs: an int count, then that many JobEvent records. */
    public void onJobStateUpdated(ByteBuffer events) {
        // order() changes the buffer in place, so its return value is not needed here.
        order(events);
        JobEvent[] jobEvents = new JobEvent[events.getInt()];
        for (int i = 0; i < jobEvents.length; i++) {
            jobEvents[i] = new JobEvent(events);
        }
        for (DownloadStateListener callback : new ArrayList<DownloadStateListener>(callbacks)) {
            callback.onJobStateUpdated(jobEvents);
        }
    }
}
