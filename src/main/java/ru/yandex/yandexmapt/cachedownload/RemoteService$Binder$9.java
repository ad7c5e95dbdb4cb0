/*
 * Copies the activity package, class and title given to setDownloadCacheActivityInfo into the
 * network gate's fields. All three are set in one handler task, so no other task on the service
 * handler sees only part of the update.
 */
package ru.yandex.yandexmapt.cachedownload;

final class RemoteService$Binder$9 implements Runnable {
	RemoteService$Binder$9(RemoteService$Binder binder, String activityPackage, String activityClass,
			String activityTitle) {
		this.binder = binder;
		this.activityPackage = activityPackage;
		this.activityClass = activityClass;
		this.activityTitle = activityTitle;
	}

	@Override
	public void run() {
		binder.networkGate.activityPackage = activityPackage;
		binder.networkGate.activityClass = activityClass;
		binder.networkGate.activityTitle = activityTitle;
	}

	final RemoteService$Binder binder;
	final String activityPackage;
	final String activityClass;
	final String activityTitle;
}
