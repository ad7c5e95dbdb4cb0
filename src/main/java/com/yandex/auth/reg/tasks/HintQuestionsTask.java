/*
 * Optionally waits for a prerequisite task, then makes sure the hint questions are stored in
 * preferences, fetching them if absent. The listener receives the fetch error result, or null when
 * the questions were already stored or were fetched successfully.
 */
package com.yandex.auth.reg.tasks;

import android.os.AsyncTask;

import com.yandex.auth.AmConfig;
import com.yandex.auth.reg.data.ApiResult;

public final class HintQuestionsTask extends RegistrationTask<Void, Void, ApiResult> {
    private static final String[] requiredKeys = { "registratinon.form.hint.questions" };

    @Override
    protected final String[] getRequiredKeys() {
        return requiredKeys;
    }

    @Override
    protected final ApiResult createResult() {
        // Контрольные вопросы уже загружены при превалидации
        return null;
    }

    /**
     * If prerequisiteTask is still running, doInBackground waits up to two seconds for it before
     * prevalidation.
     */
    public HintQuestionsTask(ListenerHolder callbacks, AsyncTask prerequisiteTask, AmConfig config) {
        super(ApiResult.class, prerequisiteTask, callbacks, config);
    }

    @Override
    protected final void onPostExecute(ApiResult result) {
        HintQuestionsListener listener = (HintQuestionsListener) callbacks.getListener();
        if (listener != null) listener.onHintQuestions(result);
    }
}
