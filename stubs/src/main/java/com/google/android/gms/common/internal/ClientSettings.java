package com.google.android.gms.common.internal;

/**
 * Stand-in for the play-services client class
 * com.google.android.gms.common.internal.ClientSettings: only the members the unnamed/ files call.
 * a() is the account name.
 */
public final class ClientSettings {
    private final String accountName;

    public ClientSettings(String accountName) {
        this.accountName = accountName;
    }

    public String a() {
        return accountName;
    }
}
