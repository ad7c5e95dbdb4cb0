package com.yandex.auth.authenticator;

/**
 * Where an OAuth token request goes and which client it is made for.
 */
public final class OAuthParams {
    public final String url;
    public final String clientId;
    public final String clientSecret;

    /**
     * Values are stored as given, with no check for null or empty values.
     */
    public OAuthParams(String url, String clientId, String clientSecret) {
        this.url = url;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }
}
