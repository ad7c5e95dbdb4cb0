/*
 * Token response for the password grant that also recognises captcha and account-state errors.
 * onError first lets TokenResponse turn the error into a status text, then, when that text names a
 * captcha problem, reads the captcha key and image URL from the body for the next attempt.
 */
package com.yandex.auth.authenticator.request;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class PasswordCaptchaResponse extends TokenResponse {

    public String captchaKey;

    public String captchaUrl;

    public final boolean isCaptchaError() {
        // Depends on the status texts produced by buildErrorMap below, so renaming either text
        // breaks captcha detection.
        return status.equals("captcha required") || status.equals("wrong captcha");
    }

    @Override
    public final void onError(final int aStatusCode, final String aBody) throws JSONException {
        // Must run first: status only becomes a captcha text through the parent's map lookup.
        super.onError(aStatusCode, aBody);

        if (isCaptchaError()) {
            JSONObject jsonObject = new JSONObject(aBody);
            captchaKey = jsonObject.getString("x_captcha_key");
            captchaUrl = jsonObject.getString("x_captcha_url");
        }
    }

    @Override
    protected final Map<ErrorKey, String> buildErrorMap() {
        Map<ErrorKey, String> errorMessages = super.buildErrorMap();
        errorMessages.put(new ErrorKey(400, "invalid_grant", "login or password is not valid"),
                "invalid credentials");
        errorMessages.put(new ErrorKey(403, "403", "CAPTCHA required"),
                "captcha required");
        errorMessages.put(new ErrorKey(403, "403", "Wrong CAPTCHA answer"),
                "wrong captcha");
        errorMessages.put(new ErrorKey(403, "403", "Too many login failures"),
                "too many login failures");
        errorMessages.put(new ErrorKey(403, "403", "Expired password"),
                "expired password");
        errorMessages.put(new ErrorKey(403, "403", "Password change required"),
                "password change required");
        return errorMessages;
    }
}
