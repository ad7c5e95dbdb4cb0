/*
 * Rechecks the last name on the fragment each time DelayedTask reports an edit.
 */
package com.yandex.auth.reg;

import com.yandex.auth.util.DelayedTask;

final class LastNameWatcher extends DelayedTask {
    private AccountRegistrationFragment fragment;

    LastNameWatcher(AccountRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTextEdited() {
        fragment.checkLastName();
    }
}
