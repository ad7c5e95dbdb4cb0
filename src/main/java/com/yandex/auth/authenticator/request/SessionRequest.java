/*
 * OAuth request using the "sessionid" grant: the shared client credentials plus the session id and
 * host are posted, and errors are mapped by a plain TokenResponse.
 */
package com.yandex.auth.authenticator.request;

import com.yandex.auth.authenticator.OAuthParams;
import com.yandex.auth.base.request.BaseResponse;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import java.util.Map;

public final class SessionRequest extends OAuthRequest {

    private final String host;

    private final String sessionId;

    public SessionRequest(final OAuthParams aConfig,
                          final String aHost, final String aSessionId,
                          final Listener<TokenResponse> aListener, final ErrorListener aErrorListener) {

        super(aConfig, aListener, aErrorListener);
        host = aHost;
        sessionId = aSessionId;
    }

    @Override
    protected final Map<String, String> getParams() {
        // client_id={client_id}&client_secret={client_secret}
        Map<String, String> params = super.getParams();
        // sessionid, host
        params.put("sessionid", sessionId);
        params.put("host", host);

        return params;
    }

    @Override
    protected final String getGrantType() {
        // Read while getParams runs, so this grant type lands in the same form as the session id
        // and host.
        return "sessionid";
    }

    @Override
    public final BaseResponse newResponse() {
        return new TokenResponse();
    }
}
