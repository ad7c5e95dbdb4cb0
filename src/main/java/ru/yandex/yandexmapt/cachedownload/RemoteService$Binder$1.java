/*
 * Runnable that shutdownIfIdle posts with a one-second delay; when it runs, it logs and stops the
 * owning service.
 */
package ru.yandex.yandexmapt.cachedownload;

import android.util.Log;

final class RemoteService$Binder$1 implements Runnable {
	RemoteService$Binder$1(RemoteService$Binder binder) {
		this.binder = binder;
	}

	@Override
	public void run() {
		Log.d("CacheDownloadService", "stopSelf");
		binder.service.stopSelf();
	}

	final RemoteService$Binder binder;
}
