package com.yandex.auth;

public class Consts$Action$AuthenticatorActivity {
    public static final String RELOGIN = "com.yandex.auth.intent.RELOGIN";

    public static final String RETURN_NEW_ACCOUNT = "com.yandex.auth.intent.RETURN_NEW_ACCOUNT";
}
