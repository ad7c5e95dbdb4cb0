/*
 * Resumes one map download. It first records the download as pending, which keeps the connectivity
 * receiver active, then sets its limits only if the network is usable now. Otherwise the next
 * connectivity change applies them.
 */
package ru.yandex.yandexmapt.cachedownload;

import unnamed.RegionDownloadJob;

final class RemoteService$Binder$20 implements Runnable {
	RemoteService$Binder$20(RemoteService$Binder binder, int mapId, int dataSourceId) {
		this.binder = binder;
		this.mapId = mapId;
		this.dataSourceId = dataSourceId;
	}

	@Override
	public void run() {
		RegionDownloadJob job = binder.getJob();
		if (job != null) {
			binder.addPendingJob(mapId, dataSourceId);
			if (binder.isNetworkUsable())
				job.getController().setLimits(mapId, dataSourceId);
		}
	}

	final RemoteService$Binder binder;
	final int mapId;
	final int dataSourceId;
}
