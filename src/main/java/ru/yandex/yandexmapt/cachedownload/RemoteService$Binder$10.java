package ru.yandex.yandexmapt.cachedownload;

/**
 * Applies a new mobile-data permission on the service handler. Only a real change reapplies
 * connectivity, which cancels or re-limits every pending download through applyConnectivity.
 */
final class RemoteService$Binder$10 implements Runnable {
	RemoteService$Binder$10(RemoteService$Binder binder, boolean canUse) {
		this.binder = binder;
		this.canUse = canUse;
	}

	@Override
	public void run() {
		if (binder.canUseGprs != canUse) {
			binder.canUseGprs = canUse;
			binder.applyConnectivity(binder.isNetworkUsable());
		}
	}

	final RemoteService$Binder binder;
	final boolean canUse;
}
