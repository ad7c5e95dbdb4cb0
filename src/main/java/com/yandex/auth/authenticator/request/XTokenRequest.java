/*
 * Raw POST request carrying a provider token with the x-token client id and secret, plus analytics
 * headers. The body is not parsed here: the untouched NetworkResponse goes to the public listener,
 * which the caller has to assign before the request is delivered.
 */
package com.yandex.auth.authenticator.request;

import com.yandex.auth.analytics.AnalyticsStats;
import com.yandex.auth.config.ClientConfig;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import java.util.HashMap;
import java.util.Map;

public final class XTokenRequest extends Request<NetworkResponse> {

    private ClientConfig config;

    private String providerToken;

    /**
     * Not set by the constructor; deliverResponse calls it directly, so leaving it null fails at
     * delivery with a NullPointerException.
     */
    public Listener<NetworkResponse> listener;

    public XTokenRequest(final String aUrl, final ClientConfig aConfig,
                         final String aProviderToken, final ErrorListener aErrorListener) {
        super(Method.POST, aUrl, aErrorListener);
        config = aConfig;
        providerToken = aProviderToken;
        // Responses of this type are never cached.
        setShouldCache(false);
    }

    @Override
    public final Map<String, String> getHeaders() {
        return AnalyticsStats.getAppStatistics();
    }

    @Override
    protected final Map<String, String> getParams() {
        // provider_token, client_id, client_secret
        Map<String, String> params = new HashMap<String, String>();
        params.put("provider_token", providerToken);
        params.put("client_id", config.getXtokenClientId());
        params.put("client_secret", config.getXtokenClientSecret());
        return params;
    }

    @Override
    protected final void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }

    @Override
    protected final Response<NetworkResponse> parseNetworkResponse(final NetworkResponse response) {
        // Passes the response through unchanged with a null cache entry, so nothing is stored in
        // Volley's cache.
        return Response.success(response, null);
    }
}
