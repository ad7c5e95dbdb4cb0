/*
 * Validates the stored phone number by posting it once per candidate country, stopping at the
 * first response that is not invalid and has status OK. The candidate list is the stored
 * countries, with the app's HTTP language code uppercased and put in front when missing. When none
 * succeeds, the last response tried is returned, and onPostExecute hands it to the registered
 * Callback.
 */
package com.yandex.auth.reg.tasks;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.yandex.auth.AmConfig;
import com.yandex.auth.ReflectUtil;
import com.yandex.auth.R;
import com.yandex.auth.reg.RegistrationClient;
import com.yandex.auth.reg.RequestExecutor;
import com.yandex.auth.reg.RegistrationPrefs;
import com.yandex.auth.reg.data.ApiResult;
import com.yandex.auth.reg.data.PhoneCheckResult;
import com.yandex.auth.reg.data.ResultCode;
import com.yandex.auth.util.AppContextWrapper;
import com.yandex.auth.util.RequestParams;

import java.util.List;
import java.util.Locale;

/**
 * Validates the phone number, trying each known country until one is accepted.
 */
public final class PhoneCheckTask extends RegistrationTask {

    private final static String[] requiredKeys = {"registration.form.track_id",
                                                  "registration.form.language",
                                                  "registration.form.country"};
    public interface Callback {
        public void onResult(PhoneCheckResult result);
    }

    public PhoneCheckTask(ListenerHolder listenerHolder, AsyncTask sender, AmConfig config) {
        super(PhoneCheckResult.class, sender, listenerHolder, config);
    }

    @Override
    protected String[] getRequiredKeys() {
        return requiredKeys;
    }

    @Override
    protected ApiResult createResult() {
        SharedPreferences sharedPreferences = ReflectUtil.getRegistrationPreferences();

        String trackId    = sharedPreferences.getString("registration.form.track_id", null);
        List<String> list = RegistrationPrefs.getCountries(sharedPreferences);
        // Uppercasing with Locale.US keeps the code independent of the device locale; for example,
        // with a resource value of "en" and stored countries [RU], the list becomes [EN, RU], so
        // EN is tried first.
        String enLanguage = AppContextWrapper.getInstance().getString(R.string.reg_http_lang).toUpperCase(Locale.US);
        if(!list.contains(enLanguage)) {
            list.add(0, enLanguage);
        }

        String phone = sharedPreferences.getString("registration.form.phone", null);
        if(phone != null) {
            // Strips everything but digits, so "+7 (900) 123-45-67" becomes "79001234567"; a
            // missing phone stays null.
            phone = phone.replaceAll("[^0-9]", "");
        }

        PhoneCheckResult result = null;
        for(String next : list) {
            PhoneCheckResult next_result = new PhoneCheckResult();
            RequestParams params = new RequestParams();
            params.put("phone_number", phone);
            // A null country entry switches ignore_phone_compare to 1; any named country sends 0.
            if(next != null) {
                params.put("ignore_phone_compare", "0");
            } else {
                params.put("ignore_phone_compare", "1");
            }

            params.putOptional("country", next);
            params.put("track_id", trackId);
            next_result = new RequestExecutor<PhoneCheckResult>(registrationClient, (byte) 0).execute(next_result, registrationClient.phoneValidationUrl, params);
            result = next_result;
            if(!result.invalid) {
                if(result.getStatus() == ResultCode.OK) {
                    return result;
                }
            }
        }

        // Reached only when no country gave a valid OK response; the list holds at least the
        // language code, so the loop has run and result is the last response.
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        PhoneCheckResult apiResult = (PhoneCheckResult) result;
        Callback callback = (Callback) callbacks.getListener();
        if(callback != null) {
            callback.onResult(apiResult);
        }
    }

}
