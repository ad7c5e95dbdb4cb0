package com.yandex.auth;

public final class Consts$Extra {
    /**
     * Authentication code for authorized accounts.
     */
    public static final String AUTHENTICATION_CODE = "com.yandex.auth.EXTRA_AUTHENTICATION_CODE";
}
