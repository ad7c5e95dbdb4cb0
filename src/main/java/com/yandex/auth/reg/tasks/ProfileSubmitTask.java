/*
 * Reads the name, login, language and track id from the registration preferences and asks the
 * registration client for login suggestions, then passes the LoginSuggestionsResult to the
 * registered Callback. Unlike the other tasks here, it builds no RequestParams itself: the request
 * is delegated entirely to RegistrationClient.suggestLogin.
 */
package com.yandex.auth.reg.tasks;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.yandex.auth.AmConfig;
import com.yandex.auth.ReflectUtil;
import com.yandex.auth.reg.data.ApiResult;
import com.yandex.auth.reg.data.LoginSuggestionsResult;

/**
 * Fetches login suggestions for the name entered in the registration form.
 */
public final class ProfileSubmitTask extends RegistrationTask {

    private final static String[] requiredKeys = {"registration.form.track_id",
                                                  "registration.form.language"};

    public interface Callback {
        public void onResult(LoginSuggestionsResult result);
    }

    public ProfileSubmitTask(ListenerHolder listenerHolder, AsyncTask sender, AmConfig config) {
        super(LoginSuggestionsResult.class, sender, listenerHolder, config);
    }

    @Override
    protected String[] getRequiredKeys() {
        return requiredKeys;
    }

    @Override
    protected ApiResult createResult() {
        SharedPreferences sharedPreferences = ReflectUtil.getRegistrationPreferences();

        String trackId   = sharedPreferences.getString("registration.form.track_id", null);
        String language  = sharedPreferences.getString("registration.form.language", null);
        String firstName = sharedPreferences.getString("registration.form.first_name", null);
        String lastName  = sharedPreferences.getString("registration.form.last_name", null);
        // The login may be unset; it is then passed to suggestLogin as null, along with any other
        // missing field.
        String login     = sharedPreferences.getString("registration.form.login", null);

        return registrationClient.suggestLogin(trackId, language, firstName, lastName, login);
    }

    @Override
    protected void onPostExecute(Object result) {
        LoginSuggestionsResult apiResult = (LoginSuggestionsResult) result;
        // Delivery is skipped when no listener is held; a listener of another type throws
        // ClassCastException.
        Callback callback = (Callback) callbacks.getListener();
        if(callback != null) {
            callback.onResult(apiResult);
        }
    }

}
