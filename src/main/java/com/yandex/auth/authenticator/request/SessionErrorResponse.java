/*
 * Token response for the session-id grant, adding an "invalid session" status for a 400
 * invalid_grant with description "Session not valid".
 */
package com.yandex.auth.authenticator.request;

import java.util.Map;

public final class SessionErrorResponse extends TokenResponse {

    @Override
    protected final Map<ErrorKey, String> buildErrorMap() {
        Map<ErrorKey, String> errorMessages = super.buildErrorMap();

        errorMessages.put(new ErrorKey(400, "invalid_grant", "Session not valid"),
                "invalid session");

        return errorMessages;
    }
}
