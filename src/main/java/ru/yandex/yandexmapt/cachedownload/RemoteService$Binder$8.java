/*
 * Passes the value given to setUuid to the map list config's setTitle, on the service handler.
 */
package ru.yandex.yandexmapt.cachedownload;

final class RemoteService$Binder$8 implements Runnable {
	RemoteService$Binder$8(RemoteService$Binder binder, String uuid) {
		this.binder = binder;
		this.uuid = uuid;
	}

	@Override
	public void run() {
		binder.mapListConfig.setTitle(uuid);
	}

	final RemoteService$Binder binder;
	final String uuid;
}
