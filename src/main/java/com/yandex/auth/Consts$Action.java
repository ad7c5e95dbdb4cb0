package com.yandex.auth;

public class Consts$Action {
    public static final String REMOTE_SERVICE_INTENT = "com.yandex.accounts.RemoteAuthenticationService";
    public static final String AUTHENTICATOR_INTENT = "com.yandex.accounts.AccountAuthenticator";
    public static final String ADD_ACCOUNT = "com.yandex.intent.ADD_ACCOUNT";

    public static final String YANDEX_ACCOUNTS_CHANGED = "com.yandex.accounts.LOGIN_ACCOUNTS_CHANGED";
}
