/*
 * Takes the single ASU value passed to onSignalStrengthChanged and converts it to dBm with the
 * same formula as the SignalStrength-based listener. The result goes into SignalStrengthRequest's
 * shared static fields.
 */
package ru.yandex.core;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Signal strength listener implementation based on the single-value ASU callback.
 */
public class InternalSignalStrengthListenerOld extends InternalSignalStrengthListener {
	@Override
	public void onSignalStrengthChanged(int asu) {
		super.onSignalStrengthChanged(asu);
		// 99 and negative values mean no reading; for example, asu 10 becomes 2*10 - 113 = -93
		// dBm.
		if (asu < 0 || asu == 99) {
			SignalStrengthRequest.lastSignalStrengthKnown = false;
		} else {
			SignalStrengthRequest.lastSignalStrengthKnown = true;
			SignalStrengthRequest.lastSignalStrength = 2*asu - 113;
		}
	}

	@Override
	void register(Context context) {
		TelephonyManager mTelephonyManager = (TelephonyManager)context
				.getSystemService(Context.TELEPHONY_SERVICE);
		mTelephonyManager.listen(this, PhoneStateListener.LISTEN_SIGNAL_STRENGTH);
	}

	@Override
	void unregister(Context context) {
		TelephonyManager mTelephonyManager = (TelephonyManager)context
				.getSystemService(Context.TELEPHONY_SERVICE);
		mTelephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
	}
}
