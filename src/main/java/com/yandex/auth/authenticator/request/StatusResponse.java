/*
 * Error-side parser for API replies that report the outcome in a status field and failures as a
 * list of error codes. Bodies whose status is "error" get a readable status text; any other status
 * leaves the response status untouched.
 */
package com.yandex.auth.authenticator.request;

import com.yandex.auth.reg.requests.ApiResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StatusResponse extends ApiResponse {

    @Override
    public final void onError(int aStatusCode, String aBody) throws JSONException {
        // try to parse errors
        JSONObject serverResponse = new JSONObject(aBody);
        // A body without a status key throws JSONException out of onError.
        String statusValue = serverResponse.getString("status");

        if (statusValue.equals("error")) {
            status = "error";
            parseErrors(serverResponse);
        }
    }

    /**
     * Each code in the errors array is looked up and a later known code overwrites an earlier one,
     * so ["blackboxfailed", "subscriptionnotallowed"] ends as "subscription not allowed". Unknown
     * codes are skipped, leaving "error" when none match.
     */
    private void parseErrors(JSONObject aServerResponse) throws JSONException {
        // try to get errors
        JSONArray errors = aServerResponse.getJSONArray("errors");

        // scanning errors
        Map<String, String> errorsMapping = new HashMap<String, String>();
        errorsMapping.put("subscriptionnotallowed", "subscription not allowed");
        errorsMapping.put("requiresaccountwithlogin", "requires account with login");
        errorsMapping.put("requiresaccountwithpassword", "requires account with password");
        errorsMapping.put("yastaffloginoccupied", "staff login occupied");
        errorsMapping.put("yastafflogininvalid", "staff login invalid");
        errorsMapping.put("blackboxfailed", "blackbox failed");

        for (int i = 0; i < errors.length(); i++) {
            // match error message at list
            String errorMessage = errors.getString(i);
            if (errorsMapping.containsKey(errorMessage)) {
                status = errorsMapping.get(errorMessage);
            }
        }
    }
}
