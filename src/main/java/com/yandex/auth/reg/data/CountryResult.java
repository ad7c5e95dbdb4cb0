/*
 * Fills countries from the "country" array of an ok answer, keeping the server's order; without
 * that array the list stays empty.
 */
package com.yandex.auth.reg.data;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the country suggestion: country codes, the most likely first.
 */
public class CountryResult extends ApiResult {
    public List<String> countries = new ArrayList<String>();

    @Override
    protected void parseBody() throws JSONException {
        JSONArray array = response.optJSONArray("country");
        // A non-array value also reads as null here.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                countries.add(array.getString(i));
            }
        }
    }
}
