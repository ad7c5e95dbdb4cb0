/*
 * Reads the "oauth" object of a reply into an ExpiringToken, taking access_token, token_type and
 * uid where present.
 */
package com.yandex.auth.reg.data;

import org.json.JSONException;
import org.json.JSONObject;

import com.yandex.auth.login.ExpiringToken;

public class OAuthResult extends ApiResult {
    public ExpiringToken credentials;

    @Override
    protected final void parseBody() throws JSONException {
        JSONObject oauthObj = this.response.getJSONObject("oauth");
        // Each key missing from the "oauth" object becomes null instead of throwing, but a missing
        // "oauth" object still makes getJSONObject throw JSONException.
        String access_token = oauthObj.has("access_token") ? oauthObj.getString("access_token") : null;
        String token_type = oauthObj.has("token_type") ? oauthObj.getString("token_type") : null;
        String uid = oauthObj.has("uid") ? oauthObj.getString("uid") : null;

        credentials = new ExpiringToken(access_token, 0L, token_type, uid);
    }
}
