/*
 * Plain holder pairing a session-derived token with the social provider and display name parsed
 * alongside it.
 */
package com.yandex.auth.authenticator.request;

import com.yandex.auth.login.ExpiringToken;

public final class AccountInfo {

    public ExpiringToken account;

    public String provider;

    public String name;

    public AccountInfo(ExpiringToken aAccount, String aProvider, String aName) {
        account = aAccount;
        provider = aProvider;
        name = aName;
    }
}
