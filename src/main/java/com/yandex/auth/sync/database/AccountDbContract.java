package com.yandex.auth.sync.database;

import android.net.Uri;

/**
 * The authority of this app's account provider, set once the library is initialised.
 */
public final class AccountDbContract {
    /**
     * Volatile: set once at init, read from any thread.
     */
    private static volatile String authority;

    private AccountDbContract() {
    }

    public static void setAuthority(String authority) {
        AccountDbContract.authority = authority;
    }

    public static String getAuthority() {
        return authority;
    }

    /**
     * content://authority, the base of the provider's paths ("account", "retail", "lib", ...).
     */
    public static Uri getBaseUri() {
        return Uri.parse("content://" + authority);
    }
}
