package com.yandex.auth.reg.data;

import org.json.JSONException;

/**
 * Answer of the language suggestion: the language to register the account with.
 */
public class LanguageResult extends ApiResult {
    public String language;

    @Override
    protected void parseBody() throws JSONException {
        // This is null when the answer has no language.
        language = response.optString("language", null);
    }
}
