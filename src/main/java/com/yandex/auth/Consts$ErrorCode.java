package com.yandex.auth;

public class Consts$ErrorCode {

    private static final int BASE_COMMON = 100;
    private static final int AM_COMMON = 0;
    private static final int BASE_TOKEN = 200;
    private static final int BASE_XTOKEN = 300;
    private static final int BASE_OAUTH_TOKEN = 400;
    private static final int BASE_SUBSCRIPTION = 500;
    private static final int BASE_PAYMENT = 600;

    public static final int OK = AM_COMMON;

    /**
     * Client is not found. Check client id validity.
     */
    public static final int CLIENT_NOT_FOUND = BASE_TOKEN;
    /**
     * Client data was invalid. Check client server keys validity.
     */
    public static final int WRONG_CLIENT_SECRET = BASE_TOKEN + 1;
    /**
     * Client is blocked.
     */
    public static final int BLOCKED_CLIENT = BASE_TOKEN + 2;
    /**
     * Client id and client secret combination provided by client application is not allowed to complete operation.
     */
    public static final int UNAUTHORIZED_CLIENT = BASE_TOKEN + 3;

    public static final int INVALID_SCOPE = BASE_TOKEN + 4;
    /**
     * Entered password does not match current user.
     */
    public static final int INVALID_CREDENTIALS = BASE_XTOKEN;
    public static final int CAPTCHA_REQUIRED = BASE_XTOKEN + 1;
    public static final int WRONG_CAPTCHA = BASE_XTOKEN + 2;
    public static final int TOO_MANY_LOGIN_FAILURES = BASE_XTOKEN + 3;
    public static final int EXPIRED_PASSWORD = BASE_XTOKEN + 4;
    public static final int PASSWORD_CHANGE_REQUIRED = BASE_XTOKEN + 5;

    /**
     * Expired token
     */
    public static final int EXPIRED_TOKEN = BASE_OAUTH_TOKEN;

    /**
     * Identifiers are absent in token
     */
    public static final int ABSENT_IDENTIFIERS = BASE_OAUTH_TOKEN + 1;

    /**
     * Can't perform operation because of wrong user state
     */
    public static final int NOT_ALLOWED = BASE_SUBSCRIPTION;
    public static final int REQUIRES_ACCOUNT_WITH_LOGIN = BASE_SUBSCRIPTION + 1;
    public static final int REQUIRES_ACCOUNT_WITH_PASSWORD = BASE_SUBSCRIPTION + 2;


    public static final int STAFF_LOGIN_OCCUPIED = BASE_SUBSCRIPTION + 3;
    public static final int STAFF_LOGIN_INVALID = BASE_SUBSCRIPTION + 4;
    public static final int BLACKBOX_FAILED = BASE_SUBSCRIPTION + 5;

    public static final int NO_PAYMENT_TOKEN = BASE_PAYMENT;

    /**
     * There were network problems: weak connection, too large packet, servers are unavailable.
     */
    public static final int NETWORK = AM_COMMON + 3;

    public static final int PARSE = BASE_COMMON;

    public static final int ERROR_CODE_SSL_PINNING = BASE_COMMON + 1;

    /**
     * Server internal error.
     */
    public static final int SERVER = BASE_COMMON + 2;

    /**
     * Unknown error.
     */
    public static final int UNKNOWN = BASE_COMMON + 3;

    /**
     * Request integrity check failed.
     */
    public static final int SSL_PINNING = BASE_COMMON + 1;
}
