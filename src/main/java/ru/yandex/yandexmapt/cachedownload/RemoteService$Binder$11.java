package ru.yandex.yandexmapt.cachedownload;

/**
 * Sets, for one client, whether the service may stop after its last job. True drops the client's
 * name from the service's list, and false restores it once. shutdownIfIdle runs only when the flag
 * actually changes.
 */
final class RemoteService$Binder$11 implements Runnable {
	RemoteService$Binder$11(RemoteService$Binder binder, boolean shouldShutdown) {
		this.binder = binder;
		this.shouldShutdown = shouldShutdown;
	}

	@Override
	public void run() {
		if (shouldShutdown)
			binder.service.clientNames.remove(binder.clientName);
		else if (!binder.service.clientNames.contains(binder.clientName))
			binder.service.clientNames.add(binder.clientName);

		if (binder.shutdownAfterLastJob != shouldShutdown) {
			binder.shutdownAfterLastJob = shouldShutdown;
			binder.shutdownIfIdle();
		}
	}

	final RemoteService$Binder binder;
	final boolean shouldShutdown;
}
