/*
 * Password-grant OAuth request that sends login and password, plus the captcha key and answer when
 * a captcha is pending. Failures are decoded by PasswordCaptchaResponse, which exposes the captcha
 * key a retry needs.
 */
package com.yandex.auth.authenticator.request;

import com.yandex.auth.Credentials;
import com.yandex.auth.authenticator.OAuthParams;
import com.yandex.auth.base.request.BaseResponse;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import java.util.Map;

public final class PasswordRequest extends OAuthRequest {

    private Credentials credentials;

    public PasswordRequest(final OAuthParams aConfig,
                           final Credentials aCredentials,
                           final Listener<PasswordCaptchaResponse> aListener,
                           final ErrorListener aErrorListener
    ) {
        super(aConfig, aListener, aErrorListener);
        credentials = aCredentials;
    }

    @Override
    protected final Map<String, String> getParams() {
        Map<String, String> params = super.getParams();

        params.put("username", credentials.getLogin());
        params.put("password", credentials.getPassword());

        // A null captcha key means no captcha challenge is active, so neither captcha field is
        // sent; once a key is set, both fields go out together.
        if (credentials.getCaptchaKey() != null) {
            params.put("x_captcha_key", credentials.getCaptchaKey());
            params.put("x_captcha_answer", credentials.getCaptchaAnswer());
        }

        return params;
    }

    @Override
    protected final String getGrantType() {
        return "password";
    }

    @Override
    public final BaseResponse newResponse() {
        return new PasswordCaptchaResponse();
    }
}
