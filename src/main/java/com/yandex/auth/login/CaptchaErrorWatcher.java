/*
 * Clears the presenter's stored captcha error when the user edits the captcha field, except while
 * CredentialsFragment is rendering its own state.
 */
package com.yandex.auth.login;

import com.yandex.auth.util.DelayedTask;

final class CaptchaErrorWatcher extends DelayedTask {

	private CredentialsFragment fragment;

	CaptchaErrorWatcher(CredentialsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onTextEdited() {
		CredentialsFragment fragment = this.fragment;
		if (!fragment.updatingState) {
            fragment.workFragment.captchaError = null;
		}
	}

}
