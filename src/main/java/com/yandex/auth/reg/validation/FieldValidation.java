/*
 * Base for the per-step validation rules. It owns a ValidationState with one FieldState per
 * required field and records status and error text per field. It tells a single listener when a
 * field's visible state changes. Subclasses pick the field list and decide in isSatisfied when the
 * step is complete; status 1 means valid, and status 2 is also reported to analytics.
 */
package com.yandex.auth.reg.validation;

import android.content.SharedPreferences;

import com.yandex.auth.analytics.AnalyticsTracker;
import com.yandex.auth.reg.data.ApiError;

import java.util.List;

public abstract class FieldValidation {
    private FieldValidationListener listener;

    public ValidationState state;

    public interface FieldValidationListener {
        void onStateChanged(ValidationState state);
    }

    public FieldValidation(FieldValidationListener listener) {
        // getRequiredFields is a subclass method called from this constructor, before subclass
        // instance fields are assigned; the subclasses here return static arrays, which are ready
        // by then.
        state = new ValidationState(getRequiredFields());
        this.listener = listener;
    }

    public final void setStatus(String field, int status) {
        setStatusDetails(field, status, null, null);
    }

    /**
     * message is stored in errorCode and details in errorMessage, and only errorCode is compared
     * below. For example, status 2 "a" then 2 "b" notifies, 2 "a" twice does not, and 1 then 1
     * does not.
     */
    public final void setStatusDetails(String field, int status, String message, String details) {
        FieldState fieldState = state.getFieldState(field);
        int oldStatus = fieldState.status;
        String oldMessage = fieldState.errorCode;
        fieldState.status = status;
        fieldState.errorCode = message;
        fieldState.errorMessage = details;

        if (listener == null) {
            return;
        }

        // Status 2 fires the listener again when only the message changes, including a change
        // to or from a null message.
        if (oldStatus != status
                || (status == 2 && (message == null ? oldMessage != null : !message.equals(oldMessage)))) {
            if (2 == status) {
                AnalyticsTracker.reportError(new ApiError(message, message, field));
            }
            listener.onStateChanged(state);
        }
    }

    public final boolean isValid(String field) {
        return state.getFieldState(field).status == 1;
    }

    public abstract List<String> getRequiredFields();

    public abstract boolean isSatisfied(SharedPreferences credentials);
}
