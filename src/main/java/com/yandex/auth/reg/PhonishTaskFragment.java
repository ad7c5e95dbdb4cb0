/*
 * Keeps the phonish step's background tasks across recreation of PhonishFragment. The form
 * validation task is started at most once while phoneTask stays non-null; onTargetReady cancels
 * both tasks and clears it, so the next start runs again. Each verification cancels the previous
 * one and receives the current phoneTask.
 */
package com.yandex.auth.reg;

import com.yandex.auth.reg.tasks.FormValidationTask;
import com.yandex.auth.reg.tasks.ListenerHolder;
import com.yandex.auth.reg.tasks.PhoneCheckTask;

public class PhonishTaskFragment extends BaseFragment implements ListenerHolder {
    FormValidationTask phoneTask;
    private PhoneCheckTask verifyTask;

    void startFormValidation() {
        // Repeated calls do nothing while a validation task is held, even one that has already
        // finished.
        if (phoneTask == null) {
            phoneTask = new FormValidationTask(this, getParentConfig());
            phoneTask.execute();
        }
    }

    @Override
    public final void onTargetReady() {
        cancelTask(phoneTask);
        cancelTask(verifyTask);

        phoneTask = null;
    }

    public final void startVerification() {
        cancelTask(verifyTask);
        // phoneTask may be null here if onTargetReady cleared it and no validation has been
        // started since.
        verifyTask = new PhoneCheckTask(this, phoneTask, getParentConfig());
        verifyTask.execute();
    }

    @Override
    public final PhonishFragment getListener() {
        return (PhonishFragment) getTargetFragment();
    }
}
