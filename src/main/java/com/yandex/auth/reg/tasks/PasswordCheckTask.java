/*
 * Sends the stored password, with the track id and login, to the password validation URL and
 * passes the resulting PasswordResult to the registered Callback. createResult builds the request
 * from the registration preferences; onPostExecute casts the listener and delivers the result,
 * skipping delivery when no listener is held.
 */
package com.yandex.auth.reg.tasks;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.yandex.auth.AmConfig;
import com.yandex.auth.ReflectUtil;
import com.yandex.auth.reg.RegistrationClient;
import com.yandex.auth.reg.RequestExecutor;
import com.yandex.auth.reg.data.ApiResult;
import com.yandex.auth.reg.data.PasswordResult;
import com.yandex.auth.util.RequestParams;

/**
 * Validates the password entered in the registration form.
 */
public final class PasswordCheckTask extends RegistrationTask {

    private final static String[] requiredKeys = {"registration.form.track_id"};

    public interface Callback {
        public void onResult(PasswordResult result);
    }

    public PasswordCheckTask(ListenerHolder listenerHolder, AsyncTask sender, AmConfig config) {
        super(PasswordResult.class, sender, listenerHolder, config);
    }

    @Override
    protected String[] getRequiredKeys() {
        return requiredKeys;
    }

    @Override
    protected ApiResult createResult() {
        SharedPreferences sharedPreferences = ReflectUtil.getRegistrationPreferences();

        String password = sharedPreferences.getString("registration.form.password", null);
        String trackId  = sharedPreferences.getString("registration.form.track_id", null);
        // Any of these three reads is null when the preference is unset; track id and login go
        // through putOptional, the password through put.
        String login    = sharedPreferences.getString("registration.form.login", null);

        PasswordResult result = new PasswordResult();
        RequestParams passwordParams = new RequestParams();
        passwordParams.putOptional("track_id", trackId);
        passwordParams.put("password", password);
        passwordParams.putOptional("login", login);
        // is_strong is always sent as the fixed string false.
        passwordParams.put("is_strong", "false");
        return new RequestExecutor<PasswordResult>(registrationClient, (byte) 0).execute(result, registrationClient.passwordValidationUrl, passwordParams);
    }

    @Override
    protected void onPostExecute(Object result) {
        PasswordResult apiResult = (PasswordResult) result;
        // A null listener means the result is dropped silently; a listener of another type throws
        // ClassCastException.
        Callback callback = (Callback) callbacks.getListener();
        if(callback != null) {
            callback.onResult(apiResult);
        }
    }
}
