/*
 * Shared base for OAuth token requests: posts to the configured URL with analytics headers and a
 * form of client credentials plus a grant type. Subclasses pick the grant through getGrantType and
 * add fields by calling super.getParams and extending the returned map.
 */
package com.yandex.auth.authenticator.request;

import com.yandex.auth.analytics.AnalyticsStats;
import com.yandex.auth.authenticator.OAuthParams;
import com.yandex.auth.base.request.JsonResponseRequest;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import java.util.HashMap;
import java.util.Map;

public abstract class OAuthRequest<T extends TokenResponse> extends JsonResponseRequest<T> {

    private OAuthParams config;

    public OAuthRequest(final OAuthParams aConfig,
                        final Listener<T> aListener,
                        final ErrorListener aErrorListener) {
        super(aConfig.url, aListener, aErrorListener);
        config = aConfig;
    }

    @Override
    public final Map<String, String> getHeaders() {
        return AnalyticsStats.getAppStatistics();
    }

    /**
     * Returns a fresh map each call, so subclasses can add entries without affecting later calls;
     * getGrantType is read at this point, not at construction.
     */
    @Override
    protected Map<String, String> getParams() {
        // client_id={client_id}&client_secret={client_secret}
        Map<String, String> params = new HashMap<String, String>();
        params.put("client_id", config.clientId);
        params.put("client_secret", config.clientSecret);
        params.put("grant_type", getGrantType());
        return params;
    }

    protected abstract String getGrantType();
}
