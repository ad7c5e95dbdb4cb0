/*
 * Validates the stored login at the login validation URL and, only when the response reports
 * suggestions, also requests login suggestions for the stored name and login. createResult returns
 * the validation result and keeps the suggestions in a field. onPostExecute later reads that
 * field, so the two calls share state, and hands both values to the registered Callback.
 */
package com.yandex.auth.reg.tasks;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.yandex.auth.AmConfig;
import com.yandex.auth.ReflectUtil;
import com.yandex.auth.reg.RegistrationClient;
import com.yandex.auth.reg.RequestExecutor;
import com.yandex.auth.reg.data.ApiResult;
import com.yandex.auth.reg.data.LoginSuggestionsResult;
import com.yandex.auth.reg.data.LoginValidationResult;
import com.yandex.auth.util.RequestParams;

/**
 * Validates the login and, when the backend asks for it, also fetches login suggestions.
 */
public final class SecurityQuestionTask extends RegistrationTask {

    private final static String[] requiredKeys = {"registration.form.track_id",
                                                  "registration.form.language"};

    public interface Callback {
        /**
         * loginSuggestionsResult is null whenever validation reported no suggestions.
         */
        public void onResult(LoginValidationResult loginValidationResult, LoginSuggestionsResult loginSuggestionsResult);
    }

    /**
     * Written only by createResult when suggestions are needed and read in onPostExecute; it stays
     * null otherwise.
     */
    private LoginSuggestionsResult result;
    
    public SecurityQuestionTask(ListenerHolder listenerHolder, AsyncTask sender, AmConfig config) {
        super(LoginValidationResult.class, sender, listenerHolder, config);
    }

    @Override
    protected String[] getRequiredKeys() {
        return requiredKeys;
    }

    @Override
    protected ApiResult createResult() {
        SharedPreferences sharedPreferences = ReflectUtil.getRegistrationPreferences();

        String firstName = sharedPreferences.getString("registration.form.first_name", null);
        String lastName  = sharedPreferences.getString("registration.form.last_name", null);
        String login     = sharedPreferences.getString("registration.form.login", null);
        String trackId   = sharedPreferences.getString("registration.form.track_id", null);
        // Language and names are used only for the suggestion request; validation sends just login
        // and track id.
        String language  = sharedPreferences.getString("registration.form.language", null);

        LoginValidationResult loginValidationResult = new LoginValidationResult();
        RequestParams params = new RequestParams();
        params.put("login", login);
        params.put("track_id", trackId);
        loginValidationResult = new RequestExecutor<LoginValidationResult>(registrationClient, (byte) 0).execute(loginValidationResult, registrationClient.loginValidationUrl, params);
        // Suggestions cost a second request, made only when hasSuggestions is true.
        if (loginValidationResult.hasSuggestions()) {
            result = registrationClient.suggestLogin(trackId, language, firstName, lastName, login);
        } 

        return loginValidationResult;
    }

    @Override
    protected void onPostExecute(Object result) {
        LoginValidationResult apiResult = (LoginValidationResult) result;
        Callback callback = (Callback) callbacks.getListener();
        if(callback != null) {
            // this.result selects the suggestions field, since the parameter named result shadows
            // it here and holds the validation result.
            callback.onResult(apiResult, this.result);
        }
    }

}
