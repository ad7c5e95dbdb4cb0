/*
 * Fills questions from the "questions" array of an ok answer, one SecretQuestion per item in the
 * server's order.
 */
package com.yandex.auth.reg.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the hint question list, in the display language asked for.
 */
public class HintQuestionsResult extends ApiResult {
    public List<SecretQuestion> questions = new ArrayList<SecretQuestion>();

    @Override
    protected void parseBody() throws JSONException {
        JSONArray array = response.optJSONArray("questions");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // A missing or non-numeric id or a missing value throws JSONException, and parse
                // then records PARSE_ERROR.
                questions.add(new SecretQuestion(item.getInt("id"), item.getString("value")));
            }
        }
    }
}
