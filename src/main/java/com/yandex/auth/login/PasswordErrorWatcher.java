/*
 * Clears the presenter's password error when the password is edited, except while
 * CredentialsFragment.renderState runs, so the error that method displays is kept.
 */
package com.yandex.auth.login;

import com.yandex.auth.util.DelayedTask;

final class PasswordErrorWatcher extends DelayedTask {

    private CredentialsFragment fragment;

    PasswordErrorWatcher(CredentialsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTextEdited() {
        CredentialsFragment fragment = this.fragment;
        if (!fragment.updatingState) {
            fragment.workFragment.passwordError = null;
        }

    }
}
