/*
 * Callback that receives the CaptchaResult of a finished captcha check.
 */
package com.yandex.auth.reg.tasks;

import com.yandex.auth.reg.data.CaptchaResult;

public interface CaptchaListener {
    void onCaptchaChecked(CaptchaResult result);
}
