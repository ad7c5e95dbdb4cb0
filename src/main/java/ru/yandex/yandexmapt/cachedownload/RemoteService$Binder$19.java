/*
 * Calls refresh on the current job's controller. While getJob yields null (incomplete key or gate
 * not ready), it does nothing.
 */
package ru.yandex.yandexmapt.cachedownload;

import unnamed.RegionDownloadJob;

final class RemoteService$Binder$19 implements Runnable {
	RemoteService$Binder$19(RemoteService$Binder binder) {
		this.binder = binder;
	}

	@Override
	public void run() {
		RegionDownloadJob job = binder.getJob();
		if (job != null)
			job.getController().refresh();
	}

	final RemoteService$Binder binder;
}
