/*
 * Parses OAuth token endpoint replies. A success body fills the token fields and sets status "ok",
 * and toLoginResult then packs them into an ExpiringToken. On failure, onError looks up the status
 * code, error and description in a table of readable messages built once per instance, which
 * subclasses extend by overriding buildErrorMap.
 */
package com.yandex.auth.authenticator.request;

import com.yandex.auth.base.request.BaseResponse;
import com.yandex.auth.login.ExpiringToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenResponse extends BaseResponse {

    private String tokenType;

    private String accessToken;

    private long expiresIn;

    private String uid;

    private Map<ErrorKey, String> errorMessages;

    /**
     * buildErrorMap runs during construction, before any subclass fields are set, so overrides
     * must only work on the map they return.
     */
    public TokenResponse() {
        errorMessages = buildErrorMap();
    }

    protected Map<ErrorKey, String> buildErrorMap() {
        Map<ErrorKey, String> errorMessages = new HashMap<ErrorKey, String>();

        // 400 Bad Request:
        errorMessages.put(new ErrorKey(400, "invalid_request", null), "invalid request");
        errorMessages.put(new ErrorKey(400, "unsupported_grant_type", null), "unsupported grant type");
        errorMessages.put(new ErrorKey(400, "invalid_client", "Client not found"), "client not found");
        errorMessages.put(new ErrorKey(400, "invalid_client", "Wrong client secret"), "wrong client secret");
        errorMessages.put(new ErrorKey(400, "invalid_client", "Client blocked"), "blocked client");
        errorMessages.put(new ErrorKey(400, "unauthorized_client", null), "unauthorized client");
        errorMessages.put(new ErrorKey(400, "invalid_scope", null), "invalid scope");

        return errorMessages;
    }

    public final ExpiringToken toLoginResult() {
        return new ExpiringToken(accessToken, expiresIn, tokenType, uid);
    }

    @Override
    public final void parseBody(JSONObject aJson) {
        try {
            tokenType = aJson.getString("token_type");
            accessToken = aJson.getString("access_token");
            // expires_in is optional and stays 0 when absent; the other three fields are required,
            // and a missing one throws JSONException, rethrown unchecked before status is set.
            if (aJson.has("expires_in")) {
                expiresIn = aJson.getLong("expires_in");
            }
            uid = aJson.getString("uid");
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }

        status = "ok";
    }

    @Override
    public void onError(int aStatusCode, String aBody) throws JSONException {
        // The error is only mapped while status still reads "unknown".
        boolean isSuccess = !status.equals("unknown");

        if (!isSuccess) {
            JSONObject j = new JSONObject(aBody);
            String errorName = j.getString("error");
            String errorDescription = j.getString("error_description");
            ErrorKey errorKey = new ErrorKey(aStatusCode, errorName, errorDescription);

            // Example: a 400 with error "invalid_request" and description "Missing param" builds a
            // key that hashes like (400, "invalid_request", null) and equals it through the null
            // wildcard, so status becomes "invalid request"; an unmatched key leaves status as it
            // was.
            if (errorMessages.containsKey(errorKey)) {
                status = errorMessages.get(errorKey);
            }
        }
    }

    // Rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable aThrown) throws T {
        throw (T) aThrown;
    }
}
