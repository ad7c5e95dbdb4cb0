/*
 * Per-client binder of the download service. Its job-control and setter IPC methods only post a
 * Runnable to the service handler, so those requests run one at a time, in posted order. Download
 * events arrive through CacheDownloadListener, go to a dispatcher bound to a private IPC thread,
 * and from there reach the registered client callbacks. The binder keeps a connectivity receiver
 * registered while it has pending downloads. It may stop the service when shutdown-after-last-job
 * is on, no client names remain and every job is idle.
 */
package ru.yandex.yandexmapt.cachedownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import java.util.HashSet;

import unnamed.CacheDownloadListener;
import unnamed.CacheEventDispatcher;
import unnamed.MapDatasourceKey;
import unnamed.SortKey;
import unnamed.CacheMapInfo;
import unnamed.NetworkGate;
import unnamed.RegionDownloadJob;

class RemoteService$Binder extends IRemoteService.Stub implements CacheDownloadListener {
	final RemoteService service;

	/**
	 * Mutable key shared with mapListConfig. The setters change its fields in place, and getJob
	 * uses it to find or create the job in service.downloadJobs.
	 */
	SortKey jobKey = new SortKey();
	CacheMapInfo mapListConfig = new CacheMapInfo(jobKey);
	NetworkGate networkGate;
	String clientName;
	Context context;

	boolean canUseGprs = false;
	boolean shutdownAfterLastJob = false;

	RemoteCallbackList<IRemoteCallback> callbacks = new RemoteCallbackList<IRemoteCallback>();
	CacheEventDispatcher dispatcher;

	HandlerThread ipcThread;
	/**
	 * Map and data source pairs waiting on connectivity; a non-empty set means
	 * connectivityReceiver is registered.
	 */
	final HashSet<MapDatasourceKey> pendingJobs = new HashSet<MapDatasourceKey>();
	/**
	 * True while applyConnectivity walks pendingJobs, so that onJobStateUpdated leaves the set
	 * alone and it is not changed mid-iteration.
	 */
	boolean dispatching = false;

	final BroadcastReceiver connectivityReceiver = new RemoteService$Binder$2(this);

	final CacheDownloadListener stateListener = new RemoteService$Binder$16(this);

	RemoteService$Binder(RemoteService service, Intent intent, Context context) {
		this.service = service;
		// created here because it needs the service
		networkGate = new NetworkGate(service);
		// The bind intent's data string, used as this client's entry in service.clientNames.
		clientName = intent.getDataString();
		this.context = context;

		// Started here and stopped only in finalize through stopIpcThread; the dispatcher is bound
		// to its looper.
		ipcThread = new HandlerThread("IpcThread");
		ipcThread.start();
		dispatcher = new CacheEventDispatcher(ipcThread.getLooper(), stateListener);

		service.clientNames.add(clientName);
	}

	/**
	 * Returns null unless the key is complete and the network gate is ready. Otherwise it returns
	 * the service's job for jobKey, creating it on first use, so clients whose keys compare equal
	 * share one job.
	 */
	RegionDownloadJob getJob() {
		RegionDownloadJob result = null;
		if (jobKey.isComplete() && networkGate.isReady()) {
			if (!service.downloadJobs.containsKey(jobKey))
				service.downloadJobs.put(jobKey, new RegionDownloadJob(service,
						context, mapListConfig, this, ipcThread, networkGate));
			result = service.downloadJobs.get(jobKey);
		}
		return result;
	}

	boolean isNetworkUsable() {
		// True if mobile data is allowed. Otherwise it is true only when the active network passes
		// RemoteService.isNetworkAvailable, so a mobile-only connection gives false until
		// setCanUseGprs(true).
		return canUseGprs ||
				RemoteService.isNetworkAvailable(service.connectivityManager.getActiveNetworkInfo());
	}

	void addPendingJob(int mapId, int dataSourceId) {
		// Registers the receiver only on the empty-to-non-empty step: adding (5,1) to an empty set
		// registers it, and a later (6,1) does not.
		boolean isEmpty = pendingJobs.isEmpty();
		pendingJobs.add(new MapDatasourceKey(mapId, dataSourceId));
		if (isEmpty)
			service.registerReceiver(connectivityReceiver,
					new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	void removePendingJob(int mapId, int dataSourceId) {
		MapDatasourceKey key = new MapDatasourceKey(mapId, dataSourceId);
		// Unknown pairs are ignored. Continuing the example, removing (5,1) leaves (6,1) and the
		// receiver in place; removing (6,1) empties the set and unregisters the receiver.
		if (pendingJobs.contains(key)) {
			pendingJobs.remove(key);
			if (pendingJobs.isEmpty())
				service.unregisterReceiver(connectivityReceiver);
		}
	}

	/**
	 * Runs for each connectivity broadcast. It tells clients the new availability, then cancels or
	 * re-limits every pending download to match.
	 */
	void onConnectivityChanged() {
		boolean isAvailable = isNetworkUsable();
		dispatcher.postWifiStateUpdated(isAvailable);
		applyConnectivity(isAvailable);
	}

	/**
	 * Acts only when shutdown-after-last-job is on and no client names remain. With no jobs at
	 * all, nothing counts as busy and the stop is still posted. For example, states [0, 8] post
	 * the delayed stop, while [0, 3] post nothing.
	 */
	void shutdownIfIdle() {
		if (shutdownAfterLastJob && service.clientNames.isEmpty()) {
			// stop only when every job is in state 0 or 8
			boolean isInWaitingState = true;
			for (RegionDownloadJob job : service.downloadJobs.values()) {
				for (JobInfo jobInfo : job.getController().readActiveJobs()) {
					switch (jobInfo.state) {
					case 0:
					case 8:
						break;

					default:
						isInWaitingState = false;
						break;
					}
					if (!isInWaitingState)
						break;
				}
				if (!isInWaitingState)
					break;
			}

			if (isInWaitingState)
				service.handler.postDelayed(new RemoteService$Binder$1(this), 1000);
		}
	}

	/**
	 * Does nothing without a job. Pending pairs are kept either way, so a later change back to
	 * available re-limits them.
	 */
	final void applyConnectivity(boolean isAvailable) {
		RegionDownloadJob job = getJob();
		if (job != null) {
			dispatching = true;
			if (!isAvailable) {
				for (MapDatasourceKey mapId : pendingJobs)
					job.getController().cancelJob(mapId.mapId, mapId.datasourceId);
			} else {
				for (MapDatasourceKey mapId : pendingJobs)
					job.getController().setLimits(mapId.mapId, mapId.datasourceId);
			}
			dispatching = false;
		}
	}

	/**
	 * Runs when the binder is garbage-collected. It unregisters the receiver if the pending set
	 * says it is registered, kills the callback list under the broadcast lock, and stops the IPC
	 * thread.
	 */
	public void finalize() {
		if (!pendingJobs.isEmpty())
			service.unregisterReceiver(connectivityReceiver);
		synchronized (RemoteService.broadcastLock) {
			callbacks.kill();
		}

		stopIpcThread();
		try {
			super.finalize();
		} catch (Throwable e) {
		}
	}

	public void addCallback(IRemoteCallback callback) {
		synchronized (RemoteService.broadcastLock) {
			// Null callbacks are ignored; registration shares the broadcast lock, so it never
			// overlaps a running broadcast.
			if (callback != null)
				callbacks.register(callback);
		}
	}

	public void removeCallback(IRemoteCallback callback) {
		synchronized (RemoteService.broadcastLock) {
			if (callback != null)
				callbacks.unregister(callback);
		}
	}

	public void updateMapList() {
		service.handler.post(new RemoteService$Binder$18(this));
	}

	public void requestState() {
		service.handler.post(new RemoteService$Binder$19(this));
	}

	public void resumeDownloadJob(final int mapId, final int dataSourceId) {
		service.handler.post(new RemoteService$Binder$20(this, mapId, dataSourceId));
	}

	public void pauseDownloadJob(final int mapId, final int dataSourceId) {
		service.handler.post(new RemoteService$Binder$21(this, mapId, dataSourceId));
	}

	public void resumeCacheExtractingJob(final int mapId, final int dataSourceId) throws RemoteException {
		service.handler.post(new RemoteService$Binder$22(this, mapId, dataSourceId));
	}

	public void pauseCacheExtractingJob(final int mapId, final int dataSourceId) {
		service.handler.post(new RemoteService$Binder$23(this, mapId, dataSourceId));
	}

	public void applyJob(final int mapId, final int dataSourceId) throws RemoteException {
		// Also called directly by onJobStateUpdated for type 7 events; it only logs and posts the
		// updateJob task.
		Log.d("CacheDownloadService", "applyJob mapId" + mapId + " datasourceId=" + dataSourceId);
		service.handler.post(new RemoteService$Binder$24(this, mapId, dataSourceId));
	}

	public void eraseJob(final int mapId, final int dataSourceId) {
		service.handler.post(new RemoteService$Binder$3(this, mapId, dataSourceId));
	}

	public void setMapListHost(final String host) {
		service.handler.post(new RemoteService$Binder$4(this, host));
	}

	public void setMapListVersion(final int version) {
		service.handler.post(new RemoteService$Binder$5(this, version));
	}

	public void setLang(final String lang) {
		service.handler.post(new RemoteService$Binder$6(this, lang));
	}

	public void setIsHd(final boolean isHd) {
		service.handler.post(new RemoteService$Binder$7(this, isHd));
	}

	public void setUuid(final String uuid) {
		service.handler.post(new RemoteService$Binder$8(this, uuid));
	}

	public void setDownloadCacheActivityInfo(final String activityPackage, final String activityClass,
			final String activityTitle) {
		service.handler.post(new RemoteService$Binder$9(this, activityPackage, activityClass, activityTitle));
	}

	public void setCanUseGprs(final boolean canUse) {
		service.handler.post(new RemoteService$Binder$10(this, canUse));
	}

	public void setServiceShouldShutdownAfterLastJob(final boolean shouldShutdown) {
		service.handler.post(new RemoteService$Binder$11(this, shouldShutdown));
	}

	public void clearInstalledMapList() {
		service.handler.post(new RemoteService$Binder$12(this));
	}

	public void grabUserCaches() {
		service.handler.post(new RemoteService$Binder$13(this));
	}

	public void pauseAll() {
		service.handler.post(new RemoteService$Binder$14(this));
	}

	public void updatePathToCacheSettings() {
		service.handler.post(new RemoteService$Binder$15(this));
	}

	public void onMapListUpdated(final int version) {
		dispatcher.postMapListUpdated(version);
	}

	public void onInstalledMapListUpdated(final int mapId, final int dataSourceId) {
		dispatcher.postInstalledMapListUpdated(mapId, dataSourceId);
	}

	public void onInstalledMapListCleared() {
		dispatcher.postInstalledMapListCleared();
	}

	/**
	 * Makes three passes over the same events: re-posting follow-up work for types 7 and 2,
	 * updating the pending set for types 0, 1, 2, 9 and 11, and checking for shutdown.
	 */
	public void onJobStateUpdated(JobEvent[] jobEventList) {
		dispatcher.postJobStateUpdated(jobEventList);

		for (JobEvent job : jobEventList) {
			switch (job.type) {
			case 7:
				try {
					applyJob(job.mapId, job.datasourceId);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				break;

			case 2:
				try {
					resumeCacheExtractingJob(job.mapId, job.datasourceId);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				break;
			}
		}

		// Skipped while applyConnectivity runs, so cancel or limit events it triggers neither add
		// to nor remove from pendingJobs during its loop.
		if (!dispatching)
			for (JobEvent job : jobEventList) {
				switch (job.type) {
				case 0:
					addPendingJob(job.mapId, job.datasourceId);
					break;

				case 1:
				case 2:
				case 9:
				case 11:
					removePendingJob(job.mapId, job.datasourceId);
					break;
				}
			}

		// Any event type other than 3 or 6 triggers the idle check: [3, 6] skips it, [3, 1] runs
		// it, and an empty array runs nothing.
		boolean shouldShutdown = false;
		for (JobEvent jobEvent : jobEventList) {
			switch (jobEvent.type) {
			case 3:
			case 6:
				break;

			default:
				shouldShutdown = true;
				break;
			}
			if (shouldShutdown)
				break;
		}

		if (shouldShutdown)
			shutdownIfIdle();
	}

	public void onWifiStateUpdated(boolean isWifiAvailable) {
	}

	public void onStateRequestCompleted(MapList availableMapList, MapList installedMapList,
			JobInfo[] jobList) {
		dispatcher.postStateRequestCompleted(availableMapList, installedMapList, jobList);
	}

	/**
	 * Posts the looper quit onto the IPC thread itself and waits for that thread to end. An
	 * interrupt only prints the stack trace and stops waiting.
	 */
	private void stopIpcThread() {
		(new Handler(ipcThread.getLooper())).post(new RemoteService$Binder$17(this));
		try {
			ipcThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
