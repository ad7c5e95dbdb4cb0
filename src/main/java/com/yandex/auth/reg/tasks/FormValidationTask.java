/*
 * Runs only the base prevalidation, which fetches and stores the track id, language, country list
 * and hint questions if they are absent. createResult returns null, so the listener receives the
 * prevalidation error result when a fetch failed and null when every key was already present or
 * was fetched successfully.
 */
package com.yandex.auth.reg.tasks;

import com.yandex.auth.AmConfig;
import com.yandex.auth.reg.data.ApiResult;

/**
 * Валидирует все поля формы
 *
 */
public final class FormValidationTask extends RegistrationTask<Void, Void, ApiResult> {

    public FormValidationTask(ListenerHolder callbacks, AmConfig config) {
        super(ApiResult.class, null, callbacks, config);
    }

    /**
     * fillMissingPrefs walks these keys in order and stops at the first failure, so a track error
     * is reported before the country or question requests are tried.
     */
    private static final String[] requiredKeys = {
            "registration.form.track_id",
            "registration.form.language",
            "registration.form.country",
            "registratinon.form.hint.questions"
    };

    @Override
    protected final String[] getRequiredKeys() {
        return requiredKeys;
    }

    @Override
    protected final ApiResult createResult() {
        return null;
    }

    @Override
    protected final void onPostExecute(ApiResult trackResult) {
        FormValidationListener listener = (FormValidationListener) callbacks.getListener();
        if (listener != null) listener.onFormValidated(trackResult);
    }
}
