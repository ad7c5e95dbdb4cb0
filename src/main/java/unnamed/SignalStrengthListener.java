/*
 * Copies telephony signal readings into the feedback activity's lastSignalStrength field. Both
 * callbacks write the same field, so whichever fires last wins.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import ru.yandex.yandexmapt.branding.mts.feadback.MtsFeadbackActivity;

public class SignalStrengthListener extends PhoneStateListener {
	final MtsFeadbackActivity activity;

	public SignalStrengthListener(MtsFeadbackActivity activity) {
		this.activity = activity;
	}

	@Override
	@Deprecated
	@SuppressWarnings("deprecation")
	public void onSignalStrengthChanged(int asu) {
		// The deprecated callback stores the raw asu value.
		this.activity.lastSignalStrength = asu;
	}

	@Override
	@SuppressLint("NewApi")
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		// The newer callback stores the GSM strength taken from SignalStrength.
		this.activity.lastSignalStrength = signalStrength
				.getGsmSignalStrength();
	}
}
