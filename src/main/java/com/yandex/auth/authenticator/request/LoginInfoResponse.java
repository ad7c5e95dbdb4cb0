/*
 * Reads the login name out of a successful API response body; error responses are ignored and
 * leave login null.
 */
package com.yandex.auth.authenticator.request;

import com.yandex.auth.reg.requests.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginInfoResponse extends ApiResponse {

    public String login;

    @Override
    public final void parseBody(JSONObject aJson) {
        super.parseBody(aJson);

        try {
            // An absent login key leaves the field null instead of failing; a JSONException from
            // the read is rethrown unchecked.
            if (aJson.has("login")) {
                login = aJson.getString("login");
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void onError(int aStatusCode, String aBody) {

    }

    // Rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable aThrown) throws T {
        throw (T) aThrown;
    }
}
