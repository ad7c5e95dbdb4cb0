package com.yandex.auth;

import android.text.TextUtils;

/**
 * Login, password and captcha data for a password login. Instances are immutable; every with*
 * method returns a changed copy.
 */
public final class Credentials {
    private final String login;
    private final String password;
    private final String captchaKey;
    private final String captchaAnswer;

    public Credentials(String login) {
        // The password and both captcha fields start as null, so isValidUserInput stays false
        // until a password is added.
        this(login, null, null, null);
    }

    /**
     * This is private, so a partly filled instance can only come from a login and the with*
     * copies.
     */
    private Credentials(String login, String password, String captchaKey, String captchaAnswer) {
        this.login = login;
        this.password = password;
        this.captchaKey = captchaKey;
        this.captchaAnswer = captchaAnswer;
    }

    /**
     * The original is left unchanged; callers must keep the returned copy.
     */
    public Credentials withPassword(String password) {
        return new Credentials(login, password, captchaKey, captchaAnswer);
    }

    public Credentials withCaptchaKey(String captchaKey) {
        return new Credentials(login, password, captchaKey, captchaAnswer);
    }

    public Credentials withCaptchaAnswer(String captchaAnswer) {
        return new Credentials(login, password, captchaKey, captchaAnswer);
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public String getCaptchaKey() {
        return captchaKey;
    }

    public String getCaptchaAnswer() {
        return captchaAnswer;
    }

    /**
     * True when the user typed both a login and a password, so a password login can be tried.
     */
    public boolean isValidUserInput() {
        // TextUtils.isEmpty treats null and "" alike; the captcha fields are not checked here.
        return !TextUtils.isEmpty(login) && !TextUtils.isEmpty(password);
    }
}
