package com.yandex.auth;

public class Consts$Manifest$Permission {
    /**
     * Permission name required for performing various authentication
     * and authorization intents.
     */
    public static final String COMMUNICATION = "com.yandex.permission.AM_COMMUNICATION";

    public static final String COMMUNICATION_DEBUG = "com.yandex.permission.AM_COMMUNICATION_DEBUG";

    /**
     * Permission required for accessing Yandex accounts and retrieving auth tokens.
     */
    public static final String READ_CREDENTIALS = "com.yandex.permission.READ_CREDENTIALS";

    public static final String READ_CREDENTIALS_DEBUG = "com.yandex.permission.READ_CREDENTIALS_DEBUG";
}
