/*
 * Volley success listener for the session-token request. It casts the response to AccountInfo and
 * passes it to onAccountInfoReceived on the work fragment's target fragment, if that target is
 * set.
 */
package com.yandex.auth.login;

import com.yandex.auth.authenticator.request.AccountInfo;
import com.android.volley.Response;

final class SocialAuthCallback implements Response.Listener {

	private SocialLoginFragment fragment;

	SocialAuthCallback(SocialLoginFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public final void onResponse(Object o) {
		AccountInfo accountInfo = (AccountInfo) o;
		SocialLoginFragment f2 =
				(SocialLoginFragment) fragment.workFragment.getTargetFragment();
		if (f2 != null) {
			SocialLoginFragment.onAccountInfoReceived(f2, accountInfo);
		}
	}

}
