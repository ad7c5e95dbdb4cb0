package com.yandex.auth;

public class Consts$Action$Retail {
    public static final String BACKUP = "com.yandex.action.BACKUP_RETAIL";

    public static final String CLEAR = "com.yandex.action.CLEAR_RETAIL";
}
