/*
 * Submits the registration form together with the security question and answer through the simple
 * registration URL, and reports the LoginResult to the registered Callback. The common fields go
 * through RegistrationClient.fillRegistrationParams exactly as in RegisterTask; the hint fields
 * and a fixed mode are appended afterwards, and the request carries the same User-Agent Bundle. It
 * passes no sender to RegistrationTask.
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
 * Submits the registration form together with the security question and answer.
 */
public final class RegisterWithHintTask extends RegistrationTask {

    /**
     * Country is listed as required, though the value sent is read with
     * RegistrationPrefs.getFirstCountry.
     */
    private final static String[] requiredKeys = {"registration.form.track_id",
                                                  "registration.form.language",
                                                  "registration.form.country"};

    public interface Callback {
        public void onResult(LoginResult result);
    }

    public RegisterWithHintTask(ListenerHolder listenerHolder, AmConfig config) {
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
        // Question code and custom question come from the same RegistrationPrefs helpers
        // HintAnswerTask uses, so both tasks send the same pair for one stored form.
        Integer questionCode = RegistrationPrefs.getQuestionCode(sharedPreferences);
        String question      = RegistrationPrefs.getCustomQuestion(sharedPreferences);
        // Unlike HintAnswerTask, a missing answer is read as null here rather than an empty
        // string.
        String answer        = sharedPreferences.getString("registration.form.answer", null);
        String formLang      = sharedPreferences.getString("registration.form.language", null);
        String lang          = sharedPreferences.getString("registration.form.display_language", null);
        String country       = RegistrationPrefs.getFirstCountry(sharedPreferences);

        LoginResult result = new LoginResult();
        // The stored form language is passed first and the display language second, as in
        // RegisterTask.
        RequestParams params = RegistrationClient.fillRegistrationParams(new RequestParams(),
                                                                         login,
                                                                         password,
                                                                         firstName,
                                                                         lastName,
                                                                         formLang,
                                                                         lang,
                                                                         country,
                                                                         trackId);
        // Hint fields are added after fillRegistrationParams, so they extend the common
        // registration parameters; the id and custom text go through putOptional, while the answer
        // is always put.
        params.putOptional("hint_question_id", questionCode);
        params.putOptional("hint_question", question);
        params.put("hint_answer", answer);
        // mode is fixed to simplereg, sent together with registerSimpleUrl.
        params.put("mode", "simplereg");

        Bundle bundle = new Bundle();
        bundle.putString("User-Agent", "mobile-account-manager");
        // The Bundle with its User-Agent entry is passed through the four-argument execute
        // overload, the same way RegisterTask does.
        return new RequestExecutor<LoginResult>(registrationClient, (byte) 0).execute(result, registrationClient.registerSimpleUrl, params, bundle);
    }

    @Override
    protected void onPostExecute(Object result) {
        LoginResult apiResult = (LoginResult) result;
        // A missing listener drops the result; a listener of another type throws
        // ClassCastException.
        Callback callback = (Callback) callbacks.getListener();
        if(callback != null) {
            callback.onResult(apiResult);
        }
    }

}
