package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Country and language codes of the device, as the map servers, the speech recognizer and the
 * offline-map service expect them.
 */
public final class CountryCodeProvider {

    private CountryCodeProvider() {
    }

    private static Locale locale(Context context) {
        return context.getResources().getConfiguration().locale;
    }

    /**
     * Upper-case ISO country of the mobile network, or of the locale when there is no network.
     */
    public static String getCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // An absent telephony service and an empty network code both fall through to the locale's
        // country.
        String iso = tm != null ? tm.getNetworkCountryIso() : null;
        if (TextUtils.isEmpty(iso)) {
            iso = locale(context).getCountry();
        }
        // Network codes come in lower case, e.g. "ru" becomes "RU". Locale.US keeps the result
        // free of locale-specific case rules.
        return iso.toUpperCase(Locale.US);
    }

    /** Two-letter language of the interface, e.g. "ru". */
    public static String getLanguage(Context context) {
        return locale(context).getLanguage();
    }

    /** Language and country joined by '_', e.g. "ru_RU". */
    public static String getLocale(Context context) {
        // The language comes from the locale and the country from the network, so the two can
        // disagree, e.g. "en_RU".
        return getLanguage(context) + "_" + getCountryCode(context);
    }

    /** The "lang" parameter of server requests: the same as {@link #getLocale(Context)}. */
    public static String getLanguageCode(Context context) {
        return getLocale(context);
    }

    /** Language and country joined by '-', e.g. "ru-RU", as the recognizer takes it. */
    public static String getSpeechLanguage(Context context) {
        return getLanguage(context) + "-" + getCountryCode(context);
    }
}
