package com.yandex.auth.reg.data;

/**
 * Answer of the login validation. A login that is taken or not allowed comes with errors; then
 * free logins are asked for.
 */
public class LoginValidationResult extends ApiResult {

    /** Suggestions are worth asking for when the login was refused */
    public final boolean hasSuggestions() {
        // Any error counts, because the answer gives no separate "taken" flag.
        return hasErrors();
    }
}
