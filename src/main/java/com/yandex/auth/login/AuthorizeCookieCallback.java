package com.yandex.auth.login;

import com.yandex.auth.authenticator.request.XTokenRequest;
import com.yandex.auth.social.SocialButton;
import com.yandex.auth.volley.o;

/**
 * Success listener that reports authorization to the target fragment, passing the original request
 * and social account; the response object itself is ignored.
 */
final class AuthorizeCookieCallback implements o.b {
    private SocialLoginFragment fragment;
    private XTokenRequest request;
    private SocialButton socialAccount;

    AuthorizeCookieCallback(SocialLoginFragment fragment, XTokenRequest request, SocialButton socialAccount) {
        this.fragment = fragment;
        this.request = request;
        this.socialAccount = socialAccount;
    }

    @Override
    public final void a(Object response) {
        SocialLoginFragment targetFragment = (SocialLoginFragment) ((ParentFragment) this.fragment.workFragment).getTargetFragment();
        if (targetFragment != null) {
            SocialLoginFragment.onAuthorizeSuccess(targetFragment, this.request, this.socialAccount);
        }

    }
}
