/*
 * Validation rule for a single "code" field. The base class tracks that field's status from the
 * list returned here, and the step counts as satisfied only while that status is 1.
 */
package com.yandex.auth.reg.validation;

import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;

public final class CodeValidation extends FieldValidation {
    private static final String[] requiredFields = new String[] { "code" };

    public CodeValidation(FieldValidationListener listener) {
        super(listener);
    }

    @Override
    public final List<String> getRequiredFields() {
        return Arrays.asList(requiredFields);
    }

    @Override
    public final boolean isSatisfied(SharedPreferences credentials) {
        return isValid("code");
    }
}
