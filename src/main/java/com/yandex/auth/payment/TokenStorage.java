/*
 * Persists payment tokens per login and lists those for a login and client id.
 */
package com.yandex.auth.payment;

import com.yandex.auth.login.ExpiringToken;

import java.util.Collection;

public interface TokenStorage {
    public void saveToken(ExpiringToken token, String displayName);

    /**
     * Returns the tokens stored for this login and client id.
     */
    public Collection<ExpiringToken> getTokens(String displayName, String clientId);
}
