/*
 * Holds an access token with its type, its scope and an absolute expiry time computed at
 * construction.
 */
package com.yandex.auth.login;

import java.util.Date;

public class ExpiringToken {
    /**
     * Not set by the constructor, so it stays null until assigned.
     */
    public String clientId;
    public final String accessToken;
    public final Date expiresAt;
    public final String scope;
    public final String tokenType;

    public ExpiringToken(String accessToken, long expiresInSeconds, String tokenType, String scope) {
        this.accessToken = accessToken;
        // Zero means no expiry and maps to the latest possible Date. Otherwise the expiry is
        // relative to now; for example, 3600 gives a time one hour after construction.
        if (expiresInSeconds == 0L) {
            this.expiresAt = new Date(Long.MAX_VALUE);
        } else {
            this.expiresAt = new Date((new Date()).getTime() + expiresInSeconds * 1000L);
        }

        this.tokenType = tokenType;
        this.scope = scope;
    }
}
