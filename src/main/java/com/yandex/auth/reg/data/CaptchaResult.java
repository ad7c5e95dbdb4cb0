package com.yandex.auth.reg.data;

import org.json.JSONException;

/**
 * Answer of the captcha check: whether the answer typed was right.
 */
public class CaptchaResult extends ApiResult {
    public boolean valid;

    @Override
    protected void parseBody() throws JSONException {
        // A missing "correct" field counts as a wrong answer.
        valid = response.optBoolean("correct", false);
    }
}
