/*
 * Connectivity broadcast receiver that is registered only while the binder has pending downloads.
 * Each broadcast re-checks the network and reapplies the result to those downloads.
 */
package ru.yandex.yandexmapt.cachedownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RemoteService$Binder$2 extends BroadcastReceiver {
	RemoteService$Binder$2(RemoteService$Binder binder) {
		this.binder = binder;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		binder.onConnectivityChanged();
	}

	final RemoteService$Binder binder;
}
