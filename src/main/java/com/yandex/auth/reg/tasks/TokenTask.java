/*
 * Looks up the owner of a given token at the user info URL and returns a SessionResult. It has no
 * required keys and no listener, and does not override onPostExecute, so callers read the result
 * through AsyncTask itself, for example with get().
 */
package com.yandex.auth.reg.tasks;

import com.yandex.auth.AmConfig;
import com.yandex.auth.reg.RegistrationClient;
import com.yandex.auth.reg.RequestExecutor;
import com.yandex.auth.reg.data.SessionResult;
import com.yandex.auth.util.RequestParams;

public class TokenTask extends RegistrationTask<Void, Void, SessionResult> {
    private final String token;

    @Override
    protected final String[] getRequiredKeys() {
        return null;
    }

    @Override
    protected final SessionResult createResult() {
        // Non-null here, because doInBackground creates the client before it calls createResult.
        RegistrationClient client = getRegistrationClient();
        String token = this.token;
        SessionResult sessionResult = new SessionResult();
        RequestParams params = new RequestParams();
        params.put("token", token);
        return (SessionResult) new RequestExecutor<>(client, (byte) 0)
                .execute(sessionResult, client.userInfoUrl, params);
    }

    public TokenTask(AmConfig config, String token) {
        super(SessionResult.class, null, null, config);
        this.token = token;
    }
}
