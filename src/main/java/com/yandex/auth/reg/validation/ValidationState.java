package com.yandex.auth.reg.validation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Validation states of the fields of one form step, in the order the step lists them.
 */
public final class ValidationState {
    public final List<FieldState> fields = new ArrayList<FieldState>();

    public ValidationState(List<String> fieldNames) {
        // A null list gives a step with no fields; getFieldState still adds them as they are asked
        // for.
        for (String name : fieldNames != null ? fieldNames : Collections.<String>emptyList()) {
            fields.add(new FieldState(name));
        }
    }

    /**
     * The state of the named field; a name the step does not list gets a new state, which is kept.
     */
    public FieldState getFieldState(String name) {
        for (FieldState field : fields) {
            if (field.name.equals(name)) {
                return field;
            }
        }
        // Kept in the list so a second lookup of this name returns the same state object.
        FieldState field = new FieldState(name);
        fields.add(field);
        return field;
    }

    /** Key of a field's status in a saved instance state */
    public static String getStatusKey(String name) {
        // Every field's key lives in one saved state, so the name is part of it: "login" gives
        // "validation.result.login.status".
        return "validation.result." + name + ".status";
    }

    /** Key of a field's error message in a saved instance state */
    public static String getErrorKey(String name) {
        return "validation.result." + name + ".error";
    }
}
