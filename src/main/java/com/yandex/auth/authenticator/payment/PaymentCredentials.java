/*
 * Bundles what a payment login needs: the token storage, the user's credentials, a password source
 * and a password callback. The constructor copies the credentials with the configured captcha key
 * attached and builds the password source from the same config, so both reflect one config.
 */
package com.yandex.auth.authenticator.payment;

import com.yandex.auth.AmConfig;
import com.yandex.auth.Credentials;
import com.yandex.auth.authenticator.password.PasswordAuthenticator;
import com.yandex.auth.authenticator.password.PasswordSource;
import com.yandex.auth.authenticator.password.PaymentPasswordSource;
import com.yandex.auth.payment.TokenStorage;
import com.yandex.auth.util.AccountHelper;

public final class PaymentCredentials {

    public final TokenStorage flow;

    public final Credentials credentials;

    public final PasswordSource passwordApi;

    public final PasswordAuthenticator passwordCallback;

    public PaymentCredentials(TokenStorage aFlow, Credentials aCredentials,
                              AmConfig aConfig, PasswordAuthenticator aPasswordCallback) {
        flow = aFlow;
        credentials = aCredentials.withCaptchaKey(aConfig.configData.mCaptchaKey);
        passwordApi = new PaymentPasswordSource(aConfig);
        passwordCallback = aPasswordCallback;
    }

    /**
     * Normalizes the stored login through AccountHelper on every call; the result is not cached.
     */
    public final String getEncodedLogin() {
        return AccountHelper.normalizeName(credentials.getLogin());
    }
}
