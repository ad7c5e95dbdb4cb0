/*
 * POST request that trades a browser session id and host for an OAuth token together with the
 * account's display name and social provider. Parameters use the x-token client id and secret from
 * the config, while the parsed token is tagged with the config's regular client id. The JSON body
 * becomes an AccountInfo handed to the listener.
 */
package com.yandex.auth.authenticator.request;

import com.yandex.auth.AmConfig;
import com.yandex.auth.analytics.AnalyticsStats;
import com.yandex.auth.login.ExpiringToken;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.yandex.auth.volley.toolbox.JsonObjectResponseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class SessionOAuthRequest extends JsonObjectResponseRequest<AccountInfo> {

    private AmConfig config;

    private String sessionId;

    private String host;

    public SessionOAuthRequest(final String aUrl, final AmConfig aConfig,
                               final String aSessionId, final String aHost,
                               final Listener aListener, final ErrorListener aErrorListener) {

        super(Method.POST, aUrl, aListener, aErrorListener);
        config = aConfig;
        sessionId = aSessionId;
        host = aHost;
    }

    @Override
    public final Map<String, String> getHeaders() {
        return AnalyticsStats.getAppStatistics();
    }

    @Override
    protected final Map<String, String> getParams() {
        // Unlike SessionRequest, no grant_type is sent; the form holds only these four fields.
        Map<String, String> params = new HashMap<String, String>();
        params.put("sessionid", sessionId);
        params.put("host", host);
        params.put("client_id", config.getXtokenClientId());
        params.put("client_secret", config.getXtokenClientSecret());
        return params;
    }

    @Override
    protected final Response<AccountInfo> parseJsonResponse(final JSONObject response) {
        try {
            JSONObject oauth = response.getJSONObject("oauth");
            String accessToken = oauth.getString("access_token");
            String tokenType = oauth.getString("token_type");
            // uid is optional and stays null when absent, while access_token and token_type are
            // required.
            String uid = oauth.has("uid") ? oauth.getString("uid") : null;
            // No expiry is read from this response, so 0 is passed as the lifetime.
            ExpiringToken account = new ExpiringToken(accessToken, 0, tokenType, uid);
            account.clientId = config.getClientId();

            JSONObject displayName = response.getJSONObject("display_name");
            String name = displayName.getString("name");

            // display_name.name and display_name.social.provider are required; a missing object or
            // key throws JSONException, which is rethrown unchecked.
            JSONObject social = displayName.getJSONObject("social");
            String provider = social.getString("provider");

            // A null cache entry keeps the parsed result out of Volley's cache.
            return Response.success(new AccountInfo(account, provider, name), null);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable aThrown) throws T {
        throw (T) aThrown;
    }
}
