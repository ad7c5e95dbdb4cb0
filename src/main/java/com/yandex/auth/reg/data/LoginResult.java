package com.yandex.auth.reg.data;

import org.json.JSONException;

/**
 * Answer of an account registration: the uid of the new account.
 */
public class LoginResult extends ApiResult {
    public String uid;

    @Override
    protected void parseBody() throws JSONException {
        // This is null when the answer has no uid.
        uid = response.optString("uid", null);
    }
}
