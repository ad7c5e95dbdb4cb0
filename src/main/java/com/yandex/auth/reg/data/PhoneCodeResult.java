package com.yandex.auth.reg.data;

import org.json.JSONException;

/**
 * Answer of the phone confirmation: whether the code from the SMS was right.
 */
public class PhoneCodeResult extends ApiResult {
    public boolean valid;

    @Override
    protected void parseBody() throws JSONException {
        // A missing "result" counts as a wrong code, never as a valid one.
        valid = response.optBoolean("result", false);
    }
}
