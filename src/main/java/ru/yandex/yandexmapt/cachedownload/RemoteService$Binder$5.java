/*
 * Stores the map list version as the job key's major field; getJob looks jobs up by that key.
 */
package ru.yandex.yandexmapt.cachedownload;

final class RemoteService$Binder$5 implements Runnable {
	RemoteService$Binder$5(RemoteService$Binder binder, int version) {
		this.binder = binder;
		this.version = version;
	}

	@Override
	public void run() {
		binder.jobKey.major = version;
	}

	final RemoteService$Binder binder;
	final int version;
}
