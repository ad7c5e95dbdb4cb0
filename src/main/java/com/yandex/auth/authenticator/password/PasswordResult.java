package com.yandex.auth.authenticator.password;

import android.graphics.Bitmap;

import com.yandex.auth.AmTypes;
import com.yandex.auth.authenticator.BaseAuthResult;

/**
 * Password login result; the captcha fields are set only when the server asked for a captcha.
 */
public final class PasswordResult extends BaseAuthResult {

    /** Captcha image */
    public Bitmap captchaImage;

    /** Captcha key */
    public String captchaKey;

    /** Service the login was made for */
    public AmTypes.Service service;

}
