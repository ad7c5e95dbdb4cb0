package com.yandex.auth.reg.validation;

/**
 * Validation state of one form field. Status 0 is not checked yet, 1 valid, 2 invalid; an invalid
 * field has an error code (e.g. "empty", "network", a server code) and the message to show.
 */
public final class FieldState {
    public final String name;
    /**
     * Starts at 0, not checked yet; errorCode and errorMessage mean something only at status 2.
     */
    public int status;
    public String errorCode;
    public String errorMessage;

    public FieldState(String name) {
        this.name = name;
    }
}
