/*
 * Sets the job key's minor field from the HD flag; the job key selects which shared download job
 * getJob returns.
 */
package ru.yandex.yandexmapt.cachedownload;

final class RemoteService$Binder$7 implements Runnable {
	RemoteService$Binder$7(RemoteService$Binder binder, boolean isHd) {
		this.binder = binder;
		this.isHd = isHd;
	}

	@Override
	public void run() {
		// 2 selects HD maps, 1 the regular ones
		binder.jobKey.minor = isHd ? 2 : 1;
	}

	final RemoteService$Binder binder;
	final boolean isHd;
}
