package com.yandex.auth.account;

/**
 * Reads the client credentials kept in the configuration. The tree has no encoder for them, so
 * they are kept as the app gave them and read back unchanged.
 */
public final class CredentialHelper {

    private CredentialHelper() {
    }

    /**
     * A stored credential as the OAuth requests send it; null stays null.
     */
    public static String decode(String stored) {
        return stored;
    }

    /**
     * A credential passed in an intent or options bundle by an older client.
     */
    public static String decodeCredential(String value) {
        // This goes through decode, so credentials from bundles and from the configuration are
        // always read the same way.
        return decode(value);
    }
}
