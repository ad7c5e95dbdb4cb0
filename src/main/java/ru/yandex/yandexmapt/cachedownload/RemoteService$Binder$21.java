/*
 * Pauses one map download by cancelling it in the controller and dropping it from the pending set.
 * That unregisters the connectivity receiver once the set is empty. Nothing happens while getJob
 * yields null.
 */
package ru.yandex.yandexmapt.cachedownload;

import unnamed.RegionDownloadJob;

final class RemoteService$Binder$21 implements Runnable {
	RemoteService$Binder$21(RemoteService$Binder binder, int mapId, int dataSourceId) {
		this.binder = binder;
		this.mapId = mapId;
		this.dataSourceId = dataSourceId;
	}

	@Override
	public void run() {
		RegionDownloadJob job = binder.getJob();
		if (job != null) {
			job.getController().cancelJob(mapId, dataSourceId);
			binder.removePendingJob(mapId, dataSourceId);
		}
	}

	final RemoteService$Binder binder;
	final int mapId;
	final int dataSourceId;
}
