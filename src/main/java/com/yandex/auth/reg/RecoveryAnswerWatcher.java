/*
 * Attached to the custom question field: each reported edit empties the recovery answer and resets
 * its status to STATUS_NONE, so the answer must be given again.
 */
package com.yandex.auth.reg;

import com.yandex.auth.util.DelayedTask;

final class RecoveryAnswerWatcher extends DelayedTask {
    private AccountRegistrationFragment fragment;

    RecoveryAnswerWatcher(AccountRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final void onTextEdited() {
        fragment.recoveryAnswerInput.setText("");
        fragment.validator.setStatus("questionAnswer", AccountRegistrationFragment.STATUS_NONE);
    }
}
