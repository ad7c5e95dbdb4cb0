package com.yandex.auth.authenticator;

import com.yandex.auth.login.ExpiringToken;

import java.security.cert.X509Certificate;

/**
 * Outcome of an auth request; status "ok" marks success.
 */
public class AuthResult {

    public ExpiringToken details;

    /**
     * Result status
     */
    public String status;

    /**
     * If server side certificate pinning fails, this field stores certificate chain
     */
    public X509Certificate[] certificates;

    public final boolean isOk() {
        // Compared this way round, a null status is simply not ok.
        return "ok".equals(status);
    }
}
