package com.yandex.auth;

public final class Consts$ResultKey {
    public static final String CAPTCHA_KEY = "captchaKey";
    public static final String CAPTCHA_IMAGE = "captchaImage";
}
