/*
 * Validation rule for a step whose only field is "phone". isSatisfied is true exactly when the
 * base class state holds status 1 for that field.
 */
package com.yandex.auth.reg.validation;

import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;

public final class PhoneValidation extends FieldValidation {
    private static final String[] requiredFields = new String[] { "phone" };

    public PhoneValidation(FieldValidationListener listener) {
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
