/*
 * Quits the IPC thread's looper from inside that thread, so the join in stopIpcThread can return.
 */
package ru.yandex.yandexmapt.cachedownload;

final class RemoteService$Binder$17 implements Runnable {
	RemoteService$Binder$17(RemoteService$Binder binder) {
		this.binder = binder;
	}

	@Override
	public void run() {
		binder.ipcThread.getLooper().quit();
	}

	final RemoteService$Binder binder;
}
