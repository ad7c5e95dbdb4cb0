/*
 * Turns server validation errors into user-facing text. The constructor builds a map from each
 * (field, error code) pair to a string resource ID. localize() looks up an ApiError in that map
 * and rewrites its message fields. The static getErrorText() covers transport-level failures,
 * mapping a ResultCode to one of four generic messages. Those message IDs are resolved once in the
 * static block.
 */
package com.yandex.auth.reg;

import android.content.res.Resources;

import com.yandex.auth.R;
import com.yandex.auth.reg.data.ApiError;
import com.yandex.auth.reg.data.ResultCode;
import com.yandex.auth.util.AuthUtils;

import java.util.HashMap;
import java.util.Map;

public class ErrorLocalizer {
    /**
     * These four resource IDs are read only by getErrorText, which chooses among them by
     * ResultCode.
     */
    private static final int networkErrorId;
    private static final int parseErrorId;
    private static final int sslErrorId;
    private static final int unknownErrorId;

    /**
     * Built per instance in the constructor. A value of 0 is a real entry meaning "show nothing",
     * which is different from an absent key.
     */
    private Map<ErrorKey, Integer> messages;
    private Resources resources;

    static {
        AuthUtils.getLogTag(ErrorLocalizer.class);
        networkErrorId = R.string.reg_error_network;
        sslErrorId = R.string.login_ssl_error;
        parseErrorId = R.string.reg_error_parse;
        unknownErrorId = R.string.reg_error_unknown;
    }

    public ErrorLocalizer(Resources resources) {
        this.resources = resources;
        this.messages = new HashMap<>();
        // A zero value for each "empty" error marks it as suppressed: localize clears the texts
        // instead of resolving a string.
        this.messages.put(new ErrorKey("firstname", "empty"), Integer.valueOf(0));
        this.messages.put(new ErrorKey("lastname", "empty"), Integer.valueOf(0));
        this.messages.put(new ErrorKey("login", "empty"), Integer.valueOf(0));
        this.messages.put(new ErrorKey("login", "notavailable"), Integer.valueOf(R.string.reg_error_login_occupied));
        this.messages.put(new ErrorKey("login", "startswithdigit"), Integer.valueOf(R.string.reg_error_login_starts_with_digit));
        this.messages.put(new ErrorKey("login", "toolong"), Integer.valueOf(R.string.reg_error_login_too_long));
        this.messages.put(new ErrorKey("login", "startswithdot"), Integer.valueOf(R.string.reg_error_login_starts_with_dot));
        this.messages.put(new ErrorKey("login", "startswithhyphen"), Integer.valueOf(R.string.reg_error_login_starts_with_hyphen));
        this.messages.put(new ErrorKey("login", "endswithhyphen"), Integer.valueOf(R.string.reg_error_login_ends_with_hyphen));
        this.messages.put(new ErrorKey("login", "doubleddot"), Integer.valueOf(R.string.reg_error_login_doubled_dot));
        this.messages.put(new ErrorKey("login", "doubledhyphen"), Integer.valueOf(R.string.reg_error_login_doubled_hyphen));
        this.messages.put(new ErrorKey("login", "prohibitedsymbols"), Integer.valueOf(R.string.reg_error_login_prohibited_symbols));
        this.messages.put(new ErrorKey("login", "dothyphen"), Integer.valueOf(R.string.reg_error_login_dot_hyphen));
        this.messages.put(new ErrorKey("login", "hyphendot"), Integer.valueOf(R.string.reg_error_login_hyphen_dot));
        this.messages.put(new ErrorKey("login", "endswithdot"), Integer.valueOf(R.string.reg_error_login_ends_with_dot));
        this.messages.put(new ErrorKey("password", "empty"), Integer.valueOf(0));
        this.messages.put(new ErrorKey("password", "weak"), Integer.valueOf(R.string.reg_error_password_weak));
        this.messages.put(new ErrorKey("password", "tooshort"), Integer.valueOf(R.string.reg_error_password_too_short));
        this.messages.put(new ErrorKey("password", "prohibitedsymbols"), Integer.valueOf(R.string.reg_error_password_prohibited_symbols));
        this.messages.put(new ErrorKey("password", "toolong"), Integer.valueOf(R.string.reg_error_password_too_long));
        this.messages.put(new ErrorKey("password", "likelogin"), Integer.valueOf(R.string.reg_error_password_like_login));
        this.messages.put(new ErrorKey("hint_question_id", "toohigh"), Integer.valueOf(R.string.reg_error_hint_question_id_too_hign));
        this.messages.put(new ErrorKey("hint_question_id", "toolow"), Integer.valueOf(R.string.reg_error_hint_question_id_too_low));
        this.messages.put(new ErrorKey("hint_question", "empty"), Integer.valueOf(0));
        this.messages.put(new ErrorKey("hint_question", "toolong"), Integer.valueOf(R.string.reg_error_hint_question_too_long));
        this.messages.put(new ErrorKey("hint_answer", "empty"), Integer.valueOf(0));
        this.messages.put(new ErrorKey("hint_answer", "toolong"), Integer.valueOf(R.string.reg_error_hint_question_answer_too_long));
        this.messages.put(new ErrorKey("phone_number", "empty"), Integer.valueOf(0));
        this.messages.put(new ErrorKey("phone_number", "badphonenumber"), Integer.valueOf(R.string.reg_error_phone_bad_number));
        this.messages.put(new ErrorKey("code", "empty"), Integer.valueOf(0));
        // These errors carry no form field. They match only an ApiError whose field is the literal
        // text "null".
        this.messages.put(new ErrorKey("null", "smssendlimitexceeded"), Integer.valueOf(R.string.reg_error_sms_send_limit_exceeded));
        this.messages.put(new ErrorKey("null", "smssendtooearly"), Integer.valueOf(R.string.reg_error_sms_send_too_early));
        this.messages.put(new ErrorKey("null", "phonealreadyconfirmed"), Integer.valueOf(R.string.reg_error_phone_already_confirmed));
        this.messages.put(new ErrorKey("null", "bindlimitexceeded"), Integer.valueOf(R.string.reg_error_phone_bind_limit_exceeded));
    }

    /**
     * Given field "login" and code "toolong", this sets customMessage to the
     * reg_error_login_too_long text and leaves message alone. Given field "login" and code
     * "empty", it clears both message and customMessage.
     */
    public final void localize(ApiError apiError) {
        ErrorKey errorKey = new ErrorKey(apiError.field, apiError.code);
        if (this.messages.containsKey(errorKey)) {
            int intValue = this.messages.get(errorKey).intValue();
            if (intValue != 0) {
                apiError.customMessage = this.resources.getString(intValue);
                return;
            }
            // A zero entry means the error should not be shown at all
            apiError.message = null;
            apiError.customMessage = null;
            return;
        }
        // For an unknown pair, apiError falls through unchanged, so the server-supplied message
        // stays in place.
        new StringBuilder("Can't localize error: ").append(apiError);
    }

    /**
     * Any other code, including OK, yields the unknown-error text. resultCode must be non-null,
     * because switching on an enum dereferences it. Strings are resolved on each call, so the
     * current locale applies.
     */
    public static String getErrorText(Resources resources, ResultCode resultCode) {
        switch (resultCode) {
            case NETWORK_ERROR:
                return resources.getString(networkErrorId);
            case SSL_ERROR:
                return resources.getString(sslErrorId);
            case PARSE_ERROR:
                return resources.getString(parseErrorId);
            default:
                return resources.getString(unknownErrorId);
        }
    }
}
