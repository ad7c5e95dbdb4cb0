/*
 * Maps an HTTP status code and a JSON error body onto a CheckinStatus. Two static tables split the
 * known error strings by code: 400 bodies are looked up in one table and 403 bodies in the other.
 * Any other code, a body that is not JSON, or an unlisted error string leaves the status as
 * UNKNOWN.
 */
package com.yandex.auth.checkin.request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class CheckinResponse {
    /**
     * Filled once by the static block below and only read afterwards; a key found here counts only
     * under status 400, and a key in forbiddenErrors only under 403.
     */
    private static Map<String, CheckinStatus> badRequestErrors = new HashMap<String, CheckinStatus>();
    private static Map<String, CheckinStatus> forbiddenErrors = new HashMap<String, CheckinStatus>();

    static {
        badRequestErrors.put("bad_format", CheckinStatus.BAD_FORMAT);
        forbiddenErrors.put("expired_token", CheckinStatus.EXPIRED_TOKEN);
        forbiddenErrors.put("client_not_found", CheckinStatus.CLIENT_NOT_FOUND);
        forbiddenErrors.put("blocked_client", CheckinStatus.BLOCKED_CLIENT);
    }

    public CheckinStatus status;

    public CheckinResponse(CheckinStatus s) {
        status = s;
    }

    public CheckinResponse(int statusCode, String statusMessage) {
        // The default is set first so that every path that falls through, including a swallowed
        // parse failure, leaves a defined status.
        status = CheckinStatus.UNKNOWN;

        // The two matchers test different codes, so at most one of them can succeed. For example,
        // 403 with {"error":"expired_token"} gives EXPIRED_TOKEN, while 400 with the same body
        // stays UNKNOWN.
        if (matchBadRequest(statusCode, statusMessage)) return;

        if (matchForbidden(statusCode, statusMessage)) return;

    }

    private boolean matchBadRequest(int statusCode, String statusMessage) {
        if (statusCode == 400) {
            // A body that is not a JSON object makes the constructor throw; the catch below
            // swallows it and the method returns false.
            try {
                JSONObject answer = new JSONObject(statusMessage);
                if (answer.has("error")) {
                    String error = answer.getString("error");
                    if (badRequestErrors.containsKey(error)) {
                        status = badRequestErrors.get(error);
                        return true;
                    }
                }
            } catch (Exception e) {
                // just ignore
            }
        }
        return false;
    }

    private boolean matchForbidden(int statusCode, String statusMessage) {
        if (statusCode == 403) {
            try {
                JSONObject answer = new JSONObject(statusMessage);
                if (answer.has("error")) {
                    String error = answer.getString("error");
                    if (forbiddenErrors.containsKey(error)) {
                        status = forbiddenErrors.get(error);
                        return true;
                    }
                }
            } catch (Exception e) {
                // just ignore
            }
        }
        return false;
    }
}
