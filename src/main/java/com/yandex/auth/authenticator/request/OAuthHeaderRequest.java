/*
 * API request that carries a caller-supplied OAuth value in the custom "Ya-oauth-header" header
 * and reads the reply as a StatusResponse, so the result is a status string mapped from the
 * server's error codes.
 */
package com.yandex.auth.authenticator.request;

import com.yandex.auth.base.request.BaseResponse;
import com.yandex.auth.reg.requests.ApiRequest;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import java.util.HashMap;
import java.util.Map;

public final class OAuthHeaderRequest extends ApiRequest {

    private String oauthHeader;

    public OAuthHeaderRequest(final String aUrl,
                              final String aOauthHeader,
                              Listener<StatusResponse> aListener,
                              ErrorListener aErrorListener
    ) {
        super(aUrl, aListener, aErrorListener);
        oauthHeader = aOauthHeader;
    }

    @Override
    public final Map<String, String> getHeaders() {
        // Builds a new map on each call holding only this header, so no analytics headers go out
        // with this request.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Ya-oauth-header", oauthHeader);
        return headers;
    }

    @Override
    public final BaseResponse newResponse() {
        return new StatusResponse();
    }
}
