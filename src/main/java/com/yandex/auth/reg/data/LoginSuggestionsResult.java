package com.yandex.auth.reg.data;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the login suggestion: free logins made from the name typed in the form.
 */
public class LoginSuggestionsResult extends ApiResult {
    public List<String> logins = new ArrayList<String>();

    @Override
    protected void parseBody() throws JSONException {
        // The server's order is kept; a missing array leaves the list empty and gives no
        // exception.
        JSONArray array = response.optJSONArray("suggested_logins");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                logins.add(array.getString(i));
            }
        }
    }
}
