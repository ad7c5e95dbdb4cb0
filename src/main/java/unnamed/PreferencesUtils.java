/*
 * Returns the app's private shared preferences file named ypl_preferences, so every caller reads
 * and writes the same store.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferencesUtils {

	private static final String PREFS_NAME = "ypl_preferences";
	private static final String TAG = BitmapLoader.class.getSimpleName();

	private PreferencesUtils() {
	}

	public static final SharedPreferences getPreferences(final Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
