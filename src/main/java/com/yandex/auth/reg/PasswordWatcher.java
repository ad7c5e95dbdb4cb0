/*
 * Reruns the retype match check on each reported edit; it has no effect until the retype field has
 * been touched.
 */
package com.yandex.auth.reg;

import com.yandex.auth.util.DelayedTask;

final class PasswordWatcher extends DelayedTask {
    private AccountRegistrationFragment fragment;

    PasswordWatcher(AccountRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTextEdited() {
        fragment.checkPasswordRetype();
    }
}
