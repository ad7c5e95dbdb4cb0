/*
 * Calls resumeJob for one map and data source on the current job's controller. It is posted by
 * resumeCacheExtractingJob, including for type 2 job events, and does nothing without a job.
 */
package ru.yandex.yandexmapt.cachedownload;

import unnamed.RegionDownloadJob;

final class RemoteService$Binder$22 implements Runnable {
	RemoteService$Binder$22(RemoteService$Binder binder, int mapId, int dataSourceId) {
		this.binder = binder;
		this.mapId = mapId;
		this.dataSourceId = dataSourceId;
	}

	@Override
	public void run() {
		RegionDownloadJob job = binder.getJob();
		if (job != null)
			job.getController().resumeJob(mapId, dataSourceId);
	}

	final RemoteService$Binder binder;
	final int mapId;
	final int dataSourceId;
}
