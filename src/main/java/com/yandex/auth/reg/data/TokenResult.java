package com.yandex.auth.reg.data;

import org.json.JSONException;

/**
 * Answer of the user info request made with a retail token: the name and login the account was
 * prepared with, to fill the registration form.
 */
public class TokenResult extends ApiResult {
    public String firstName;
    public String lastName;
    public String login;

    @Override
    protected void parseBody() throws JSONException {
        // Each absent field is null, not empty, so callers must check each one before filling the
        // form.
        firstName = response.optString("firstname", null);
        lastName = response.optString("lastname", null);
        login = response.optString("login", null);
    }
}
