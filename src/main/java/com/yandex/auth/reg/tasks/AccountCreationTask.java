/*
 * Registers a phone-only account for the stored track and, when that succeeds, confirms the track
 * with the new uid, the stored phone and language, and have_password set to false. Before
 * createResult runs, the base task makes sure a track id and language are in the registration
 * preferences, fetching them if needed, and returns its error result instead if that fails. The
 * registration result goes to an AccountCreationListener on the main thread.
 */
package com.yandex.auth.reg.tasks;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.yandex.auth.AmConfig;
import com.yandex.auth.ReflectUtil;
import com.yandex.auth.reg.RegistrationClient;
import com.yandex.auth.reg.RequestExecutor;
import com.yandex.auth.reg.data.EmptyResult;
import com.yandex.auth.reg.data.LoginResult;
import com.yandex.auth.reg.data.ResultCode;
import com.yandex.auth.util.RequestParams;

public final class AccountCreationTask extends RegistrationTask<Void, Void, LoginResult> {
    /**
     * Prevalidation keys that RegistrationTask checks, in this order, before createResult runs.
     */
    private static final String[] requiredKeys = {"registration.form.track_id", "registration.form.language"};

    public AccountCreationTask(ListenerHolder callbacks, AmConfig config) {
        super(LoginResult.class, null, callbacks, config);
    }

    @Override
    protected final String[] getRequiredKeys() {
        return requiredKeys;
    }

    @Override
    protected final LoginResult createResult() {
        // Runs on the background thread from doInBackground, after registrationClient has been
        // created for this run.
        final SharedPreferences prefs = ReflectUtil.getRegistrationPreferences();
        final String trackId = prefs.getString("registration.form.track_id", null);
        final String phone = prefs.getString("registration.form.phone", null);

        final RegistrationClient client = registrationClient;
        final LoginResult emptyResult = new LoginResult();
        final RequestParams params = new RequestParams();
        params.put("track_id", trackId);
        final Bundle headers = new Bundle();
        headers.putString("User-Agent", "mobile-account-manager");
        // The User-Agent header is sent only with this registration call; the confirmation request
        // below gets no headers.
        LoginResult result = (LoginResult) new RequestExecutor<>(client, (byte) 0)
                .execute(emptyResult, client.registerPhonishUrl, params, headers);

        // если все успешно, то подтвердим трек
        if (result.getStatus() == ResultCode.OK) {
            // The uid comes from the registration reply and links the confirmed track to the new
            // account.
            final String uid = result.uid;
            final String language = prefs.getString("registration.form.language", null);

            final RegistrationClient confirmClient = registrationClient;
            final EmptyResult confirmResult = new EmptyResult();
            // trackPageUrl is used as a format pattern with the track id substituted in.
            final String confirmUrl = String.format(confirmClient.trackPageUrl, trackId);
            final RequestParams confirmParams = new RequestParams();
            confirmParams.put("track_id", trackId);
            confirmParams.put("uid", uid);
            confirmParams.put("login", phone);
            confirmParams.put("language", language);
            confirmParams.put("have_password", "false");
            // confirmResult is not read afterwards; the method returns the registration result
            // whether or not confirmation succeeds.
            new RequestExecutor<>(confirmClient, (byte) 0)
                    .execute(confirmResult, confirmUrl, confirmParams);
        }

        return result;
    }

    @Override
    protected final void onPostExecute(LoginResult trackResult) {
        // A null listener skips delivery; a listener of another type makes the cast throw
        // ClassCastException.
        AccountCreationListener listener = (AccountCreationListener) callbacks.getListener();
        if (listener != null) {
            listener.onAccountCreated(trackResult);
        }
    }
}
