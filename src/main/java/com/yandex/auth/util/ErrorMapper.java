/*
 * Maps server error strings to numeric codes and to localized message texts, using static tables
 * filled once when the class loads. Unknown strings fall back to code 103, the same as "unknown",
 * and to the reg_error_unknown text. getErrorMessage reads the text through AppContextWrapper, so
 * it waits until that wrapper has been initialized.
 */
package com.yandex.auth.util;

import com.yandex.auth.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Преобразует строковые коды ошибок в числовые коды и в тексты сообщений. Некоторые коды
 * ошибок будут одинаковыми.
 */
public final class ErrorMapper {
    private static Map<String, Integer> errorCodes;
    private static Map<String, Integer> errorMessages;

    static {
        errorCodes = new HashMap<String, Integer>();

        // Keys must match the server strings exactly, spaces and case included; a lookup for
        // "Network" would fall back to 103.
        errorCodes.put("ok", 0);
        errorCodes.put("network", 3);
        errorCodes.put("ssl_pinning", 101);
        errorCodes.put("server", 102);
        errorCodes.put("parse", 100);
        errorCodes.put("unknown", 103);

        errorCodes.put("client not found", 200);
        errorCodes.put("wrong client secret", 201);
        errorCodes.put("blocked client", 202);
        errorCodes.put("unauthorized client", 203);
        errorCodes.put("invalid scope", 204);

        errorCodes.put("invalid credentials", 300);
        errorCodes.put("captcha required", 301);
        errorCodes.put("wrong captcha", 302);
        errorCodes
                .put("too many login failures", 303);
        errorCodes.put("expired password", 304);
        errorCodes
                .put("password change required", 305);

        errorCodes.put("expired token", 400);
        errorCodes.put("no identifiers", 401);
        errorCodes.put("subscription not allowed", 500);
        errorCodes.put("requires account with login", 501);
        errorCodes.put("requires account with password", 502);
        errorCodes.put("staff login occupied", 503);
        errorCodes.put("staff login invalid", 504);
        errorCodes.put("blackbox failed", 505);

        errorMessages = new HashMap<String, Integer>();
        // "parse" and "server" share one message, so both show the same text while keeping their
        // distinct codes 100 and 102.
        errorMessages.put("parse", R.string.reg_error_parse);
        errorMessages.put("server", R.string.reg_error_parse);
        errorMessages.put("network", R.string.login_network_error);
        errorMessages.put("invalid credentials", R.string.login_incorrect_password);

        errorMessages.put("client not found", R.string.auth_error_invalid_client);
        errorMessages.put("too many login failures", R.string.auth_error_too_many_login_failures);
        errorMessages.put("expired password", R.string.auth_error_expired_password);
        errorMessages.put("password change required", R.string.auth_error_password_change_required);
    }

    public static int getErrorCode(String errorCode) {
        // containsKey guards the get, so unboxing never sees null; a null errorCode is not a key
        // and yields 103.
        return errorCodes.containsKey(errorCode) ? errorCodes.get(errorCode) : 103;
    }

    public static String getErrorMessage(String errorCode) {
        final int defaultResId = R.string.reg_error_unknown;
        int resId = errorMessages.containsKey(errorCode) ? errorMessages.get(errorCode) : defaultResId;
        // Waits here until AppContextWrapper.initialize has run.
        return AppContextWrapper.getInstance().getString(resId);
    }
}
