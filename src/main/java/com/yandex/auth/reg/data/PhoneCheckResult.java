package com.yandex.auth.reg.data;

import org.json.JSONException;

/**
 * Answer of the phone number validation: the number as the server normalized it, or errors when it
 * is not a valid number for the country.
 */
public class PhoneCheckResult extends ApiResult {
    public String phone;
    /** The server refused the number */
    public boolean invalid;

    @Override
    protected void parseBody() throws JSONException {
        phone = response.optString("phone_number", null);
        // parseBody runs only for an ok status, so this is true only when an ok answer still lists
        // errors.
        invalid = hasErrors();
    }
}
