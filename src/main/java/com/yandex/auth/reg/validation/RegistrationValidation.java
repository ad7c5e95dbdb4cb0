/*
 * Validation rule for the full registration form. It lists nine fields for the base state, and
 * isSatisfied combines their statuses with the recovery mode read from preferences.
 */
package com.yandex.auth.reg.validation;

import android.content.SharedPreferences;

import com.yandex.auth.reg.RegistrationPrefs;

import java.util.Arrays;
import java.util.List;

public final class RegistrationValidation extends FieldValidation {
    private static final String[] requiredFields = new String[] {
                "firstName", "lastName", "login",
                "password", "passwordRetype",
                "questionId", "questionAnswer", "questionCustom",
                "phone" };

    public RegistrationValidation(FieldValidationListener listener) {
        super(listener);
    }

    @Override
    public final List<String> getRequiredFields() {
        return Arrays.asList(requiredFields);
    }

    @Override
    public final boolean isSatisfied(SharedPreferences prefs) {
        boolean lastName = isValid("lastName");
        boolean firstName = isValid("firstName");
        boolean login = isValid("login");
        boolean password = isValid("password");
        boolean passwordRetype = isValid("passwordRetype");
        boolean questionId = isValid("questionId");
        boolean questionAnswer = isValid("questionAnswer");
        boolean phone = isValid("phone");

        boolean satisfied = lastName
                && firstName
                && login
                && password
                && passwordRetype;

        if (satisfied) {
            // The recovery mode decides the second check. Recovery by question needs questionId
            // and questionAnswer valid; otherwise phone must be valid. For example, with the five
            // name and password fields valid and phone invalid, the form passes in question mode
            // but fails in phone mode.
            if (RegistrationPrefs.isRecoveryByQuestion(prefs)) {
                satisfied = questionId && questionAnswer;
            } else {
                satisfied = phone;
            }
        }

        return satisfied;
    }
}
