/*
 * Exchanges the stored track id, plus the client id and secret from AmConfig, for an OAuth token
 * at the token URL, and passes the OAuthResult to an XTokenListener. No prevalidation runs, so a
 * missing track id is read as null and sent as is.
 */
package com.yandex.auth.reg.tasks;

import android.content.SharedPreferences;

import com.yandex.auth.AmConfig;
import com.yandex.auth.ReflectUtil;
import com.yandex.auth.reg.RegistrationClient;
import com.yandex.auth.reg.RequestExecutor;
import com.yandex.auth.reg.data.OAuthResult;
import com.yandex.auth.util.RequestParams;

public final class XTokenTask extends RegistrationTask<Void, Void, OAuthResult> {

    public XTokenTask(ListenerHolder callback, AmConfig config) {
        super(OAuthResult.class, null, callback, config);
    }

    @Override
    protected final String[] getRequiredKeys() {
        return null;
    }

    @Override
    protected final OAuthResult createResult() {
        final SharedPreferences prefs = ReflectUtil.getRegistrationPreferences();
        String trackId = prefs.getString("registration.form.track_id", null);
        RegistrationClient client = registrationClient;
        // Client id and secret come from config on each call, not from the registration
        // preferences.
        String clientId = config.getXtokenClientId();
        String clientSecret = config.getXtokenClientSecret();
        OAuthResult oauthResult = new OAuthResult();
        RequestParams params = new RequestParams();
        params.put("track_id", trackId);
        params.put("client_id", clientId);
        params.put("client_secret", clientSecret);
        // OAuthResult's parseBody turns the reply's "oauth" object into an ExpiringToken in its
        // credentials field.
        return (OAuthResult) new RequestExecutor<>(client, (byte) 0)
                .execute(oauthResult, client.oauthTokenUrl, params);
    }

    @Override
    protected final void onPostExecute(OAuthResult result) {
        // A null listener skips delivery; the cast assumes the holder carries an XTokenListener.
        XTokenListener listener = (XTokenListener) callbacks.getListener();
        if (listener != null) listener.onOAuthResult(result);
    }
}
