package com.yandex.auth;

public class Consts$ErrorDescription {
    public static final String NO_PAYMENT_TOKEN = "no payment token for account";
}
