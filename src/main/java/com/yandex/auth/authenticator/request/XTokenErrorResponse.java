/*
 * Token response for the x-token grant that adds the scope and expired-token invalid_grant errors
 * to the generic map, so those failures get their own status text.
 */
package com.yandex.auth.authenticator.request;

import java.util.Map;

public final class XTokenErrorResponse extends TokenResponse {

    @Override
    protected final Map<ErrorKey, String> buildErrorMap() {
        Map<ErrorKey, String> errorMessages = super.buildErrorMap();

        // 400 Bad Request:
        errorMessages.put(new ErrorKey(400, "invalid_grant", "No xtoken_grant_scope"),
                "no xtoken grant scope");
        errorMessages.put(new ErrorKey(400, "invalid_grant", "expired_token"), "expired token");

        return errorMessages;
    }
}
