/*
 * Validation rule with no fields: getRequiredFields returns null rather than an empty list, and
 * isSatisfied always returns true, so this step never blocks.
 */
package com.yandex.auth.reg.validation;

import android.content.SharedPreferences;

import java.util.List;

public final class NullValidation extends FieldValidation {
    public NullValidation(FieldValidationListener listener) {
        super(listener);
    }

    @Override
    public final List<String> getRequiredFields() {
        return null;
    }

    @Override
    public final boolean isSatisfied(SharedPreferences credentials) {
        return true;
    }
}
