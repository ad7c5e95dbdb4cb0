/*
 * Validation rule for a step whose only required field is "captcha". The base class builds its
 * ValidationState from this one-entry list when the object is constructed.
 */
package com.yandex.auth.reg.validation;

import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;

public final class CaptchaValidation extends FieldValidation {
    private static final String[] requiredFields = new String[] { "captcha" };

    public CaptchaValidation(FieldValidationListener listener) {
        super(listener);
    }

    @Override
    public final List<String> getRequiredFields() {
        return Arrays.asList(requiredFields);
    }

    @Override
    public final boolean isSatisfied(SharedPreferences credentials) {
        return isValid("phone");
    }
}
