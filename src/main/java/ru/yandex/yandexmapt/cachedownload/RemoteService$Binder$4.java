/*
 * Passes the host given to setMapListHost to the map list config's setLocalPath, on the service
 * handler.
 */
package ru.yandex.yandexmapt.cachedownload;

final class RemoteService$Binder$4 implements Runnable {
	RemoteService$Binder$4(RemoteService$Binder binder, String host) {
		this.binder = binder;
		this.host = host;
	}

	@Override
	public void run() {
		binder.mapListConfig.setLocalPath(host);
	}

	final RemoteService$Binder binder;
	final String host;
}
