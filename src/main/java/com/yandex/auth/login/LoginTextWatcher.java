/*
 * Resets the credentials form whenever the login text is edited. It empties the password and the
 * captcha answer, hides the captcha views, collapses the captcha error and sets the presenter's
 * state to 2.
 */
package com.yandex.auth.login;

import android.view.View;

import com.yandex.auth.util.DelayedTask;

final class LoginTextWatcher extends DelayedTask {

    private CredentialsFragment fragment;

    LoginTextWatcher(CredentialsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final void onTextEdited() {
        CredentialsFragment fragment = this.fragment;
        fragment.passwordInput.setText("");
        fragment.captchaImage.setVisibility(View.GONE);
        fragment.captchaInput.setVisibility(View.GONE);
        fragment.captchaInput.setText("");
        CredentialsFragment.collapseView(fragment.captchaErrorText);
        fragment.workFragment.state = 2;
    }

}
