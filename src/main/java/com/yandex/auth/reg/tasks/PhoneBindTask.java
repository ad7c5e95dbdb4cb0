/*
 * Sends the stored phone number to the confirmation-code URL under the current track and reports
 * the PhoneBindResult to the registered Callback. Unlike the validation tasks it passes no sender
 * to RegistrationTask, only the listener holder and config.
 */
package com.yandex.auth.reg.tasks;

import android.content.SharedPreferences;

import com.yandex.auth.AmConfig;
import com.yandex.auth.ReflectUtil;
import com.yandex.auth.reg.RegistrationClient;
import com.yandex.auth.reg.RequestExecutor;
import com.yandex.auth.reg.data.ApiResult;
import com.yandex.auth.reg.data.PhoneBindResult;
import com.yandex.auth.util.RequestParams;

/**
 * Requests a confirmation code for the phone number entered in the registration form.
 */
public final class PhoneBindTask extends RegistrationTask {

    /**
     * Track id and language are declared required; phone and display language are read as well but
     * not listed here.
     */
    private final static String[] requiredKeys = {"registration.form.track_id",
                                                  "registration.form.language"};

    public interface Callback {
        public void onResult(PhoneBindResult result);
    }

    public PhoneBindTask(ListenerHolder listenerHolder, AmConfig config) {
        super(PhoneBindResult.class, null, listenerHolder, config);
    }

    @Override
    protected String[] getRequiredKeys() {
        return requiredKeys;
    }

    @Override
    protected ApiResult createResult() {
        SharedPreferences sharedPreferences = ReflectUtil.getRegistrationPreferences();

        String trackId     = sharedPreferences.getString("registration.form.track_id", null);
        // The phone is sent as stored, without the digit stripping PhoneCheckTask applies before
        // validation.
        String phone       = sharedPreferences.getString("registration.form.phone", null);
        String language    = sharedPreferences.getString("registration.form.language", null);
        String displayLang = sharedPreferences.getString("registration.form.display_language", null);

        PhoneBindResult phoneBindResult = new PhoneBindResult();
        RequestParams params = new RequestParams();
        params.put("phone_number", phone);
        // Fixed flags: ignore_phone_compare is 1 here, whereas PhoneCheckTask sends 0 for each
        // non-null country, and unlink_elsewhere is always true.
        params.put("ignore_phone_compare", "1");
        params.put("unlink_elsewhere", "true");
        // The country parameter takes the value stored under the language key, not the country
        // key.
        params.putOptional("country", language);
        params.putOptional("display_language", displayLang);
        params.put("track_id", trackId);
        return new RequestExecutor<PhoneBindResult>(registrationClient, (byte) 0).execute(phoneBindResult, registrationClient.sendConfirmationCodeUrl, params);
    }

    @Override
    protected void onPostExecute(Object result) {
        PhoneBindResult apiResult = (PhoneBindResult) result;
        Callback callback = (Callback) callbacks.getListener();
        if(callback != null) {
            callback.onResult(apiResult);
        }
    }

}
