/*
 * Stores the language as the job key's name; the key selects which shared download job getJob
 * returns.
 */
package ru.yandex.yandexmapt.cachedownload;

final class RemoteService$Binder$6 implements Runnable {
	RemoteService$Binder$6(RemoteService$Binder binder, String lang) {
		this.binder = binder;
		this.lang = lang;
	}

	@Override
	public void run() {
		binder.jobKey.name = lang;
	}

	final RemoteService$Binder binder;
	final String lang;
}
