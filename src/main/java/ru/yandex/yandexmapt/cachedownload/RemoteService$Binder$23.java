/*
 * Calls pauseJob for one map and data source on the current job's controller. Unlike the download
 * pause, it leaves the pending set and the connectivity receiver untouched.
 */
package ru.yandex.yandexmapt.cachedownload;

import unnamed.RegionDownloadJob;

final class RemoteService$Binder$23 implements Runnable {
	RemoteService$Binder$23(RemoteService$Binder binder, int mapId, int dataSourceId) {
		this.binder = binder;
		this.mapId = mapId;
		this.dataSourceId = dataSourceId;
	}

	@Override
	public void run() {
		RegionDownloadJob job = binder.getJob();
		if (job != null)
			job.getController().pauseJob(mapId, dataSourceId);
	}

	final RemoteService$Binder binder;
	final int mapId;
	final int dataSourceId;
}
