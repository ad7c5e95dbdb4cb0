/*
 * Validation rule for the login step, which also takes a phone number. The four listed fields seed
 * the base class's state, and isSatisfied requires every one of them to hold status 1.
 */
package com.yandex.auth.reg.validation;

import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;

public final class CredentialsValidation extends FieldValidation {
    private static final String[] requiredFields = new String[] {
                "login", "password", "passwordRetype", "phone", };

    public CredentialsValidation(FieldValidationListener listener) {
        super(listener);
    }

    @Override
    public final List<String> getRequiredFields() {
        return Arrays.asList(requiredFields);
    }

    @Override
    public final boolean isSatisfied(SharedPreferences credentials) {
        // All four lookups run before the AND, so every field is read even when an earlier one
        // already failed; the result is true only when all four are 1.
        boolean login = isValid("login");
        boolean password = isValid("password");
        boolean passwordRetype = isValid("passwordRetype");
        boolean phone = isValid("phone");
        return login
                && password
                && passwordRetype
                && phone;
    }
}
