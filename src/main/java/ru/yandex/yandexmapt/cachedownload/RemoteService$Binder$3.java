/*
 * Posted by eraseJob. It calls retryJob for the map and data source on the current job's
 * controller, then removes the pair from the pending set, unregistering the connectivity receiver
 * when the set empties.
 */
package ru.yandex.yandexmapt.cachedownload;

import unnamed.RegionDownloadJob;

final class RemoteService$Binder$3 implements Runnable {
	RemoteService$Binder$3(RemoteService$Binder binder, int mapId, int dataSourceId) {
		this.binder = binder;
		this.mapId = mapId;
		this.dataSourceId = dataSourceId;
	}

	@Override
	public void run() {
		RegionDownloadJob job = binder.getJob();
		if (job != null) {
			job.getController().retryJob(mapId, dataSourceId);
			binder.removePendingJob(mapId, dataSourceId);
		}
	}

	final RemoteService$Binder binder;
	final int mapId;
	final int dataSourceId;
}
