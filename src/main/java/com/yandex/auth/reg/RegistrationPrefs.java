/*
 * Static helpers that keep registration form state in a caller-supplied SharedPreferences, mostly
 * under "registration.form.*" keys. Every public save or clear helper commits synchronously before
 * returning. Lists are stored as a count under a key plus one entry per index under that key with
 * the index appended. Results from server calls are stored only when their ResultCode is OK. The
 * phone helpers query TelephonyManager only after checking READ_PHONE_STATE through ReflectUtil,
 * and return null otherwise.
 */
package com.yandex.auth.reg;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.yandex.auth.ReflectUtil;
import com.yandex.auth.R;
import com.yandex.auth.reg.data.CountryResult;
import com.yandex.auth.reg.data.HintQuestionsResult;
import com.yandex.auth.reg.data.LanguageResult;
import com.yandex.auth.reg.data.ResultCode;
import com.yandex.auth.reg.data.SecretQuestion;
import com.yandex.auth.reg.data.TrackResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class RegistrationPrefs {
    /**
     * Lowercase language codes that setDisplayLanguage stores as given. Any other code is stored
     * as "en".
     */
    private static Set<String> supportedLanguages = new HashSet<>(Arrays.asList(new String[]{"ru", "en", "tr", "uk"}));

    // Stores the list size under the key and each element under the key followed by its index
    private static void putStringList(Editor editor, String str, List<String> list) {
        // A null list writes nothing, so an earlier count and entries stay. A shorter new list
        // leaves old entries past its size, which readers never reach because they stop at the
        // count. For key "k" and list [a, b], this writes k=2, k0=a and k1=b.
        if (list != null) {
            editor.putInt(str, list.size());
            int i = 0;
            for (String item : list) {
                editor.putString(str + i, item);
                i++;
            }
        }
    }

    /**
     * Reads the count first, then keys str0 through str(n-1). With no count stored, the result is
     * an empty list. A missing entry reads as "".
     */
    public static ArrayList<String> getStringList(SharedPreferences sharedPreferences, String str) {
        int i = sharedPreferences.getInt(str, 0);
        ArrayList arrayList = new ArrayList(i);
        for (int i2 = 0; i2 < i; i2++) {
            arrayList.add(sharedPreferences.getString(str + i2, ""));
        }
        return arrayList;
    }

    /**
     * The count is read before editing so the method knows which indexed keys exist. The count and
     * all entries are then removed in a single commit.
     */
    public static void removeStringList(SharedPreferences sharedPreferences, String str) {
        int i = sharedPreferences.getInt(str, 0);
        Editor edit = sharedPreferences.edit();
        edit.remove(str);
        for (int i2 = 0; i2 < i; i2++) {
            edit.remove(str + i2);
        }
        edit.commit();
    }

    /**
     * Null becomes "", which is unsupported, so it stores "en". For example, "RU" stores "ru" and
     * "de" stores "en". Lowercasing with Locale.US avoids locale-specific rules such as the
     * Turkish dotless i.
     */
    public static void setDisplayLanguage(SharedPreferences sharedPreferences, String str) {
        if (str == null) {
            str = "";
        }
        str = str.toLowerCase(Locale.US);
        if (supportedLanguages.contains(str)) {
            sharedPreferences.edit().putString("registration.form.display_language", str).commit();
        } else {
            sharedPreferences.edit().putString("registration.form.display_language", "en").commit();
        }
    }

    /**
     * Reads the layout that saveHintQuestionsFromResult writes: a count under str, then str_id<i>
     * and str_value<i>. To read hint questions, the caller must pass that exact key,
     * "registratinon.form.hint.questions". A missing id reads as 0 and missing text as null.
     */
    public static List<SecretQuestion> getPairList(SharedPreferences sharedPreferences, String str) {
        int i = sharedPreferences.getInt(str, 0);
        List arrayList = new ArrayList(i);
        for (int i2 = 0; i2 < i; i2++) {
            int i3 = sharedPreferences.getInt(str + "_id" + i2, 0);
            String string = sharedPreferences.getString(str + "_value" + i2, null);
            arrayList.add(new SecretQuestion(i3, string));
        }
        return arrayList;
    }

    public static Spanned getEulaText(Activity activity) {
        Resources resources = activity.getResources();
        String string = resources.getString(R.string.reg_account_eula_next);
        String string2 = resources.getString(R.string.reg_account_eula_user_agreement);
        // The agreement string is a format with one placeholder. It receives an anchor built from
        // the URL and link-text resources, and Html.fromHtml turns the result into a Spanned
        // containing a link span.
        return Html.fromHtml(String.format(string, new Object[]{String.format("<a href='%s'>%s</a>", new Object[]{resources.getString(R.string.reg_account_eula_user_agreement_url), string2})}));
    }

    public static String getPhoneNumber(Activity activity) {
        if (ReflectUtil.hasReadPhoneStatePermission(activity.getPackageManager(), activity.getPackageName())) {
            // Without the permission this returns null. getLine1Number can itself return null or
            // an empty string, so callers must handle both.
            return ((TelephonyManager) activity.getSystemService("phone")).getLine1Number();
        }
        return null;
    }

    public static String getOperatorName(Context context) {
        if (ReflectUtil.hasReadPhoneStatePermission(context.getPackageManager(), context.getPackageName())) {
            String networkOperatorName = ((TelephonyManager) context.getSystemService("phone")).getNetworkOperatorName();
            // An empty operator name becomes null, so callers need only a null check.
            if (TextUtils.isEmpty(networkOperatorName)) {
                return null;
            }
            return networkOperatorName;
        }
        return null;
    }

    public static void saveTrackIdFromResult(SharedPreferences sharedPreferences, TrackResult trackResult) {
        // A non-OK result leaves the stored track ID untouched.
        if (trackResult.getResultCode() == ResultCode.OK) {
            String str = trackResult.trackId;
            Editor edit = sharedPreferences.edit();
            edit.putString("registration.form.track_id", str);
            edit.commit();
        }
    }

    /**
     * Unconditional counterpart of saveTrackIdFromResult, for callers that already hold a track
     * ID.
     */
    public static void saveTrackId(SharedPreferences sharedPreferences, String str) {
        Editor edit = sharedPreferences.edit();
        edit.putString("registration.form.track_id", str);
        edit.commit();
    }

    public static void saveLanguageFromResult(SharedPreferences sharedPreferences, LanguageResult languageResult) {
        if (languageResult.getResultCode() == ResultCode.OK) {
            String str = languageResult.language;
            Editor edit = sharedPreferences.edit();
            edit.putString("registration.form.language", str);
            edit.commit();
        }
    }

    public static List<String> getCountries(SharedPreferences sharedPreferences) {
        return getStringList(sharedPreferences, "registration.form.country");
    }

    public static String getFirstCountry(SharedPreferences sharedPreferences) {
        List stringList = getStringList(sharedPreferences, "registration.form.country");
        // Returns null when no countries are stored.
        return stringList.size() != 0 ? (String) stringList.get(0) : null;
    }

    public static void saveCountriesFromResult(SharedPreferences sharedPreferences, CountryResult countryResult) {
        // Still commits when countries is null. In that case nothing is written and any earlier
        // list stays.
        if (countryResult.getResultCode() == ResultCode.OK) {
            Editor edit = sharedPreferences.edit();
            putStringList(edit, "registration.form.country", countryResult.countries);
            edit.commit();
        }
    }

    /**
     * The count goes under "registratinon.form.hint.questions", and each question's id and text go
     * under _id<i> and _value<i>. A null question list commits no changes.
     */
    public static void saveHintQuestionsFromResult(SharedPreferences sharedPreferences, HintQuestionsResult displayLanguageResult) {
        if (displayLanguageResult.getResultCode() == ResultCode.OK) {
            List<SecretQuestion> list = displayLanguageResult.questions;
            Editor edit = sharedPreferences.edit();
            if (list != null) {
                int size = list.size();
                edit.putInt("registratinon.form.hint.questions", list.size());
                for (int i = 0; i < size; i++) {
                    SecretQuestion secretQuestion = list.get(i);
                    edit.putInt("registratinon.form.hint.questions_id" + i, secretQuestion.id);
                    edit.putString("registratinon.form.hint.questions_value" + i, secretQuestion.text);
                }
            }
            edit.commit();
        }
    }

    public static Integer getQuestionCode(SharedPreferences sharedPreferences) {
        // -1 means unset and 99 marks a custom question. Both return null, so a non-null result is
        // a predefined question id. For example, a stored 3 returns 3 and a stored 99 returns
        // null.
        Integer valueOf = Integer.valueOf(sharedPreferences.getInt("registration.form.question.code", -1));
        if (valueOf.intValue() == -1 || valueOf.intValue() == 99) {
            return null;
        }
        return valueOf;
    }

    public static String getCustomQuestion(SharedPreferences sharedPreferences) {
        // Custom text is returned only when the code is 99. With no code stored, the default 0
        // makes this return null.
        return Integer.valueOf(sharedPreferences.getInt("registration.form.question.code", 0)).intValue() == 99 ? sharedPreferences.getString("registration.form.question.custom", null) : null;
    }

    public static boolean isRecoveryByQuestion(SharedPreferences sharedPreferences) {
        // Defaults to "phone", so only an explicitly saved "question" returns true.
        return sharedPreferences.getString("registration.form.recovery.type", "phone").equals("question");
    }

    public static boolean isCustomQuestionSelected(SharedPreferences sharedPreferences) {
        // The default 98 is simply a value other than 99, so an unset code reads as false.
        return 99 == sharedPreferences.getInt("registration.form.question.code", 98);
    }

    public static void saveRecoveryType(SharedPreferences sharedPreferences, String str) {
        Editor edit = sharedPreferences.edit();
        edit.putString("registration.form.recovery.type", str);
        edit.commit();
    }

    public static void saveLogin(SharedPreferences sharedPreferences, String str) {
        Editor edit = sharedPreferences.edit();
        edit.putString("registration.form.login", str);
        edit.commit();
    }

    /**
     * All three fields go in one commit, so they are never stored partly updated.
     */
    public static void saveNameAndLogin(SharedPreferences sharedPreferences, String str, String str2, String str3) {
        Editor edit = sharedPreferences.edit();
        edit.putString("registration.form.first_name", str);
        edit.putString("registration.form.last_name", str2);
        edit.putString("registration.form.login", str3);
        edit.commit();
    }

    /**
     * A shorter list than before leaves old indexed entries in place. Use clearLoginSuggestions to
     * drop the whole list.
     */
    public static void saveLoginSuggestions(SharedPreferences sharedPreferences, List<String> list) {
        Editor edit = sharedPreferences.edit();
        putStringList(edit, "registration.form.login.suggestions", list);
        edit.commit();
    }

    public static void clearLoginSuggestions(SharedPreferences sharedPreferences) {
        removeStringList(sharedPreferences, "registration.form.login.suggestions");
    }

    public static void savePassword(SharedPreferences sharedPreferences, String str) {
        Editor edit = sharedPreferences.edit();
        edit.putString("registration.form.password", str);
        edit.commit();
    }

    public static void saveRetypePassword(SharedPreferences sharedPreferences, String str) {
        Editor edit = sharedPreferences.edit();
        edit.putString("registration.form.retype_password", str);
        edit.commit();
    }

    /**
     * This writes "registration.form.question", a different key from the
     * "registration.form.question.code" that getQuestionCode, getCustomQuestion and
     * isCustomQuestionSelected read. saveQuestionAnswer sets that one.
     */
    public static void saveQuestion(SharedPreferences sharedPreferences, int i) {
        Editor edit = sharedPreferences.edit();
        edit.putInt("registration.form.question", i);
        edit.commit();
    }

    /**
     * Code, custom text and answer are committed together, so the getters never see a code paired
     * with another answer.
     */
    public static void saveQuestionAnswer(SharedPreferences sharedPreferences, int i, String str, String str2) {
        Editor edit = sharedPreferences.edit();
        edit.putInt("registration.form.question.code", i);
        edit.putString("registration.form.question.custom", str);
        edit.putString("registration.form.answer", str2);
        edit.commit();
    }

    public static void savePhone(SharedPreferences sharedPreferences, String str) {
        Editor edit = sharedPreferences.edit();
        edit.putString("registration.form.phone", str);
        edit.commit();
    }

    public static void saveRegistrationType(SharedPreferences sharedPreferences, String str) {
        Editor edit = sharedPreferences.edit();
        edit.putString("registration.type", str);
        edit.commit();
    }

    public static void clearRegistrationType(SharedPreferences sharedPreferences) {
        Editor edit = sharedPreferences.edit();
        edit.remove("registration.type");
        edit.commit();
    }

    /**
     * Putting null for the response removes that key, so a response typed for an earlier captcha
     * is not sent with the new key.
     */
    public static void saveCaptchaKey(SharedPreferences sharedPreferences, String str) {
        Editor edit = sharedPreferences.edit();
        edit.putString("registration.form.captcha.key", str);
        edit.putString("registration.form.captcha.response", null);
        edit.commit();
    }

    public static void saveCaptchaResponse(SharedPreferences sharedPreferences, String str) {
        Editor edit = sharedPreferences.edit();
        edit.putString("registration.form.captcha.response", str);
        edit.commit();
    }

    public static void savePhoneCode(SharedPreferences sharedPreferences, String str) {
        Editor edit = sharedPreferences.edit();
        edit.putString("registration.form.phone.code", str);
        edit.commit();
    }

    /**
     * Once removed, the activity's retail-token check no longer routes to RegistrationFragment2 on
     * its next fresh start.
     */
    public static void clearRetailToken(SharedPreferences sharedPreferences) {
        sharedPreferences.edit().remove("registration.form.retail_token").commit();
    }

    public static void saveRetailToken(SharedPreferences sharedPreferences, String str) {
        sharedPreferences.edit().putString("registration.form.retail_token", str).commit();
    }

    public static String getRetailToken(SharedPreferences sharedPreferences) {
        return sharedPreferences.getString("registration.form.retail_token", null);
    }

    /**
     * These write the same key as saveNameAndLogin, one field per commit.
     */
    public static void saveFirstName(SharedPreferences sharedPreferences, String str) {
        sharedPreferences.edit().putString("registration.form.first_name", str).commit();
    }

    public static void saveLastName(SharedPreferences sharedPreferences, String str) {
        sharedPreferences.edit().putString("registration.form.last_name", str).commit();
    }
}
