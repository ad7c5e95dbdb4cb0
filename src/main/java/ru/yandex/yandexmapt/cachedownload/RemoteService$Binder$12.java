/*
 * Stops the controller of every download job the service holds, across all bound clients, then
 * clears the installed map lists through Manager.
 */
package ru.yandex.yandexmapt.cachedownload;

import unnamed.RegionDownloadJob;

final class RemoteService$Binder$12 implements Runnable {
	RemoteService$Binder$12(RemoteService$Binder binder) {
		this.binder = binder;
	}

	@Override
	public void run() {
		for (RegionDownloadJob job : binder.service.downloadJobs.values())
			job.getController().stop();
		Manager.clearInstalledMapLists();
	}

	final RemoteService$Binder binder;
}
