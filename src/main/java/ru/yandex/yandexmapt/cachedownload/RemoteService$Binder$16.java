/*
 * Fans each download event out to every client callback registered on the owning binder. Each
 * method holds the service-wide broadcast lock and walks the list from beginBroadcast to
 * finishBroadcast. It forwards the same arguments unchanged. The binder's dispatcher is built with
 * this listener, so events the binder posts to the dispatcher end up here.
 */
package ru.yandex.yandexmapt.cachedownload;

import android.os.RemoteException;

import unnamed.CacheDownloadListener;

final class RemoteService$Binder$16 implements CacheDownloadListener {
	RemoteService$Binder$16(RemoteService$Binder binder) {
		this.binder = binder;
	}

	@Override
	public void onWifiStateUpdated(boolean enabled) {
		// The lock is static on RemoteService and also guards register, unregister and kill, so
		// only one broadcast runs at a time. RemoteCallbackList rejects a second beginBroadcast
		// before the first finishBroadcast.
		synchronized (RemoteService.broadcastLock) {
			int count = binder.callbacks.beginBroadcast();
			for (int idx = 0; idx < count; idx++)
				try {
					// A RemoteException, such as one from a client process that has died, is
					// ignored so the remaining callbacks still get the event.
					binder.callbacks.getBroadcastItem(idx).onWifiStateUpdated(enabled);
				} catch (RemoteException e) {
				}
			// Must pair with beginBroadcast even after failures, or the next beginBroadcast on
			// this list would throw.
			binder.callbacks.finishBroadcast();
		}
	}

	@Override
	public void onStateRequestCompleted(MapList availableMapList, MapList installedMapList, JobInfo[] jobList) {
		synchronized (RemoteService.broadcastLock) {
			int count = binder.callbacks.beginBroadcast();
			for (int idx = 0; idx < count; idx++)
				try {
					binder.callbacks.getBroadcastItem(idx).onStateRequestCompleted(
							availableMapList, installedMapList, jobList);
				} catch (RemoteException e) {
				}
			binder.callbacks.finishBroadcast();
		}
	}

	@Override
	public void onMapListUpdated(int version) {
		synchronized (RemoteService.broadcastLock) {
			int count = binder.callbacks.beginBroadcast();
			for (int idx = 0; idx < count; idx++)
				try {
					binder.callbacks.getBroadcastItem(idx).onMapListUpdated(version);
				} catch (RemoteException e) {
				}
			binder.callbacks.finishBroadcast();
		}
	}

	@Override
	public void onJobStateUpdated(JobEvent[] jobEventList) {
		synchronized (RemoteService.broadcastLock) {
			int count = binder.callbacks.beginBroadcast();
			for (int idx = 0; idx < count; idx++)
				try {
					binder.callbacks.getBroadcastItem(idx).onJobStateUpdated(jobEventList);
				} catch (RemoteException e) {
				}
			binder.callbacks.finishBroadcast();
		}
	}

	@Override
	public void onInstalledMapListUpdated(int mapId, int dataSourceId) {
		synchronized (RemoteService.broadcastLock) {
			int count = binder.callbacks.beginBroadcast();
			for (int idx = 0; idx < count; idx++)
				try {
					binder.callbacks.getBroadcastItem(idx).onInstalledMapListUpdated(
							mapId, dataSourceId);
				} catch (RemoteException e) {
				}
			binder.callbacks.finishBroadcast();
		}
	}

	@Override
	public void onInstalledMapListCleared() {
		synchronized (RemoteService.broadcastLock) {
			int count = binder.callbacks.beginBroadcast();
			for (int idx = 0; idx < count; idx++)
				try {
					binder.callbacks.getBroadcastItem(idx).onInstalledMapListCleared();
				} catch (RemoteException e) {
				}
			binder.callbacks.finishBroadcast();
		}
	}

	final RemoteService$Binder binder;
}
