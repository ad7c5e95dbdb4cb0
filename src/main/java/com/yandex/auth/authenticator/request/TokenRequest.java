/*
 * API request that posts a single token parameter and parses the answer as a LoginInfoResponse,
 * giving the login name tied to that token.
 */
package com.yandex.auth.authenticator.request;

import com.yandex.auth.base.request.BaseResponse;
import com.yandex.auth.reg.requests.ApiRequest;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import java.util.HashMap;
import java.util.Map;

public final class TokenRequest extends ApiRequest {

    private String token;

    public TokenRequest(final String aToken, String aUrl,
                        Listener<LoginInfoResponse> aListener, ErrorListener aErrorListener) {
        super(aUrl, aListener, aErrorListener);
        token = aToken;
    }

    @Override
    protected final Map<String, String> getParams() {
        // The form holds only the token; no client id or secret is sent with it.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        return params;
    }

    @Override
    public final BaseResponse newResponse() {
        return new LoginInfoResponse();
    }
}
