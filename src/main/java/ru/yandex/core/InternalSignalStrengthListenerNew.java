/*
 * Receives full SignalStrength updates from TelephonyManager and stores a dBm value and a known
 * flag in SignalStrengthRequest's static fields. These fields are shared with the single-value
 * listener variant. register and unregister start and stop the subscription.
 */
package ru.yandex.core;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

/**
 * Signal strength listener implementation based on the SignalStrength callback.
 */
public class InternalSignalStrengthListenerNew extends InternalSignalStrengthListener {
	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		super.onSignalStrengthsChanged(signalStrength);
		if (signalStrength.isGsm()) {
			final int asu = signalStrength.getGsmSignalStrength();
			// ASU 99 is the standard GSM "not known" value, and negative values are invalid.
			// Otherwise dBm = 2*asu - 113, so asu 0 gives -113 and asu 31 gives -51.
			if (asu < 0 || asu == 99) {
				SignalStrengthRequest.lastSignalStrengthKnown = false;
			} else {
				SignalStrengthRequest.lastSignalStrengthKnown = true;
				SignalStrengthRequest.lastSignalStrength = 2*asu - 113;
			}
		} else {
			// EVDO is preferred over CDMA; a non-negative dBm reading is treated as unavailable,
			// as is an EVDO reading of -1.
			if (signalStrength.getEvdoDbm() < -1) {
				SignalStrengthRequest.lastSignalStrengthKnown = true;
				SignalStrengthRequest.lastSignalStrength = signalStrength.getEvdoDbm();
			} else if (signalStrength.getCdmaDbm() < 0) {
				SignalStrengthRequest.lastSignalStrengthKnown = true;
				SignalStrengthRequest.lastSignalStrength = signalStrength.getCdmaDbm();
			} else {
				SignalStrengthRequest.lastSignalStrengthKnown = false;
			}
		}
	}

	@Override
	void register(Context context) {
		TelephonyManager mTelephonyManager = (TelephonyManager)context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Uses the system TelephonyManager from the given context. unregister passes LISTEN_NONE
		// with this same listener object to stop updates.
		mTelephonyManager.listen(this, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}

	@Override
	void unregister(Context context) {
		TelephonyManager mTelephonyManager = (TelephonyManager)context
				.getSystemService(Context.TELEPHONY_SERVICE);
		mTelephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
	}
}
