/*
 * Rechecks the first name on the fragment each time DelayedTask reports an edit.
 */
package com.yandex.auth.reg;

import com.yandex.auth.util.DelayedTask;

final class FirstNameWatcher extends DelayedTask {
    private AccountRegistrationFragment fragment;

    FirstNameWatcher(AccountRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTextEdited() {
        fragment.checkFirstName();
    }
}
