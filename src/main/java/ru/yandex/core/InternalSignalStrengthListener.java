package ru.yandex.core;

import android.content.Context;
import android.telephony.PhoneStateListener;

/**
 * Keeps SignalStrengthRequest's last reading up to date while registered with the telephony
 * service.
 */
public abstract class InternalSignalStrengthListener extends PhoneStateListener {
	/**
	 * Each register call should be matched by an unregister with a matching context.
	 */
	abstract void register(Context context);

	abstract void unregister(Context context);
}
