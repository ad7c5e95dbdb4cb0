package com.yandex.auth.reg.data;

import org.json.JSONException;

/**
 * Answer of the account info request made with a token: the account's uid and default avatar.
 */
public class SessionResult extends ApiResult {
    public String uid;
    public String defaultAvatar;

    @Override
    protected void parseBody() throws JSONException {
        // An absent field gives null, not an empty string; callers test for null.
        uid = response.optString("uid", null);
        defaultAvatar = response.optString("default_avatar", null);
    }
}
