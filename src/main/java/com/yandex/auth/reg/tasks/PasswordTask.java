/*
 * Completes an unfinished registration by sending the stored password and track id with
 * eula_accepted set, and passes the PasswordResult2 to a PasswordListener. It declares no required
 * keys, so no prevalidation runs and a missing track id or password is read as null.
 */
package com.yandex.auth.reg.tasks;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.yandex.auth.AmConfig;
import com.yandex.auth.ReflectUtil;
import com.yandex.auth.reg.RegistrationClient;
import com.yandex.auth.reg.RequestExecutor;
import com.yandex.auth.reg.data.PasswordResult2;
import com.yandex.auth.util.RequestParams;

public final class PasswordTask extends RegistrationTask<Void, Void, PasswordResult2> {

    public PasswordTask(ListenerHolder callback, AmConfig config) {
        super(PasswordResult2.class, null, callback, config);
    }

    @Override
    protected final String[] getRequiredKeys() {
        return null;
    }

    @Override
    protected final PasswordResult2 createResult() {

        final SharedPreferences prefs = ReflectUtil.getRegistrationPreferences();
        final String trackId = prefs.getString("registration.form.track_id", null);
        final String password = prefs.getString("registration.form.password", null);

        // Stays null when the task was cancelled; AsyncTask then calls onCancelled instead of
        // onPostExecute.
        PasswordResult2 result = null;
        if (!isCancelled()) {
            // Builds its own RegistrationClient from config instead of using the one
            // doInBackground created.
            RegistrationClient cli = new RegistrationClient(config);
            PasswordResult2 emptyResult = new PasswordResult2();
            RequestParams params = new RequestParams();
            params.put("password", password);
            params.put("track_id", trackId);
            // eula_accepted is put as the boolean true, not as a string.
            params.put("eula_accepted", true);
            Bundle headers = new Bundle();
            headers.putString("User-Agent", "mobile-account-manager");
            result = (PasswordResult2) new RequestExecutor<>(cli, (byte) 0)
                    .execute(emptyResult, cli.registerUncompletedUrl, params, headers);
        }

        return result;
    }

    @Override
    protected final void onPostExecute(PasswordResult2 result) {
        PasswordListener listener = (PasswordListener) callbacks.getListener();
        if (listener != null) listener.onPasswordSet(result);
    }
}
