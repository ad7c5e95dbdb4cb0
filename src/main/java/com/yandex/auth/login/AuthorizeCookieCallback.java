/*
 * Volley success listener that, when a network response arrives, opens the social auth page for
 * the stored request and button on the work fragment's target fragment.
 */
package com.yandex.auth.login;

import com.yandex.auth.authenticator.request.XTokenRequest;
import com.yandex.auth.social.SocialButton;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;

final class AuthorizeCookieCallback implements Response.Listener<NetworkResponse> {
    private SocialLoginFragment fragment;
    private XTokenRequest request;
    private SocialButton socialAccount;

    AuthorizeCookieCallback(SocialLoginFragment fragment, XTokenRequest request, SocialButton socialAccount) {
        this.fragment = fragment;
        this.request = request;
        this.socialAccount = socialAccount;
    }

    @Override
    public final void onResponse(NetworkResponse response) {
        // The target may be gone by the time the response arrives; in that case the response is
        // dropped.
        SocialLoginFragment targetFragment = (SocialLoginFragment) ((ParentFragment) this.fragment.workFragment).getTargetFragment();
        if (targetFragment != null) {
            SocialLoginFragment.openSocialAuthPage(targetFragment, this.request, this.socialAccount);
        }

    }
}
