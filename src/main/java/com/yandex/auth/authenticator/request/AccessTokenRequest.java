/*
 * OAuth token request that exchanges an existing access token for a new token using the "x-token"
 * grant. Parameters come from the shared OAuthRequest form plus access_token, and failures are
 * read by XTokenErrorResponse so x-token specific errors get their own status text.
 */
package com.yandex.auth.authenticator.request;

import com.yandex.auth.authenticator.OAuthParams;
import com.yandex.auth.base.request.BaseResponse;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import java.util.Map;

public final class AccessTokenRequest extends OAuthRequest {

    private final String accessToken;

    public AccessTokenRequest(final OAuthParams aConfig,
                              final String aAccessToken,
                              final Listener<XTokenErrorResponse> aListener,
                              final ErrorListener aErrorListener) {
        super(aConfig, aListener, aErrorListener);
        this.accessToken = aAccessToken;
    }

    @Override
    protected final Map<String, String> getParams() {

        // The parent already fills client_id, client_secret and grant_type, so only the token has
        // to be added here.
        Map<String, String> params = super.getParams();
        params.put("access_token", accessToken);
        return params;
    }

    @Override
    protected final String getGrantType() {
        return "x-token";
    }

    @Override
    public final BaseResponse newResponse() {
        return new XTokenErrorResponse();
    }
}
