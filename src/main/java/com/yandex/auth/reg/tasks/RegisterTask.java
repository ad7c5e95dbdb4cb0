/*
 * Submits the full registration form through the phone registration URL and reports the
 * LoginResult to the registered Callback. createResult collects login, password, names, form and
 * display languages, first stored country and track id from the registration preferences, has
 * RegistrationClient.fillRegistrationParams turn them into request parameters, and sends them with
 * an extra Bundle. It passes no sender to RegistrationTask, only the listener holder and config.
 */
package com.yandex.auth.reg.tasks;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.yandex.auth.AmConfig;
import com.yandex.auth.ReflectUtil;
import com.yandex.auth.reg.RegistrationClient;
import com.yandex.auth.reg.RequestExecutor;
import com.yandex.auth.reg.RegistrationPrefs;
import com.yandex.auth.reg.data.ApiResult;
import com.yandex.auth.reg.data.LoginResult;
import com.yandex.auth.util.RequestParams;

/**
 * Submits the registration form.
 */
public final class RegisterTask extends RegistrationTask {

    /**
     * Country is declared required, but createResult reads it through
     * RegistrationPrefs.getFirstCountry rather than by this key.
     */
    private final static String[] requiredKeys = {"registration.form.track_id",
                                                  "registration.form.language",
                                                  "registration.form.country"};

    public interface Callback {
        public void onResult(LoginResult result);
    }

    public RegisterTask(ListenerHolder listenerHolder, AmConfig config) {
        super(LoginResult.class, null, listenerHolder, config);
    }

    @Override
    protected String[] getRequiredKeys() {
        return requiredKeys;
    }

    @Override
    protected ApiResult createResult() {
        SharedPreferences sharedPreferences = ReflectUtil.getRegistrationPreferences();

        String trackId       = sharedPreferences.getString("registration.form.track_id", null);
        String login         = sharedPreferences.getString("registration.form.login", null);
        String password      = sharedPreferences.getString("registration.form.password", null);
        String firstName     = sharedPreferences.getString("registration.form.first_name", null);
        String lastName      = sharedPreferences.getString("registration.form.last_name", null);
        String language      = sharedPreferences.getString("registration.form.language", null);
        // lang holds the display language, distinct from the form language read just above; both
        // are handed to fillRegistrationParams in that order.
        String lang          = sharedPreferences.getString("registration.form.display_language", null);
        // Only the first stored country is sent, while PhoneCheckTask tries each stored country in
        // turn.
        String country       = RegistrationPrefs.getFirstCountry(sharedPreferences);

        LoginResult result = new LoginResult();
        RequestParams params = RegistrationClient.fillRegistrationParams(new RequestParams(),
                                            login,
                                            password,
                                            firstName,
                                            lastName,
                                            language,
                                            lang,
                                            country,
                                            trackId);

        Bundle bundle = new Bundle();
        // The Bundle carries a User-Agent entry of mobile-account-manager and goes to the
        // four-argument execute overload; the other tasks here, apart from RegisterWithHintTask,
        // use the three-argument form without it.
        bundle.putString("User-Agent", "mobile-account-manager");
        return new RequestExecutor<LoginResult>(registrationClient, (byte) 0).execute(result, registrationClient.registerPhoneUrl, params, bundle);
    }

    @Override
    protected void onPostExecute(Object result) {
        LoginResult apiResult = (LoginResult) result;
        Callback callback = (Callback) callbacks.getListener();
        if(callback != null) {
            callback.onResult(apiResult);
        }
    }

}
