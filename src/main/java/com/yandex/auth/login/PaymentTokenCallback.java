package com.yandex.auth.login;

import com.yandex.auth.social.SocialButton;
import com.yandex.auth.volley.o;
import com.yandex.auth.volley.t;

/**
 * Error listener that hands a failed request to the target fragment with the social account
 * involved; skipped when no target fragment exists.
 */
final class PaymentTokenCallback implements o.a {
    private SocialLoginFragment fragment;
    private SocialButton socialAccount;

    PaymentTokenCallback(SocialLoginFragment fragment, SocialButton socialAccount) {
        this.fragment = fragment;
        this.socialAccount = socialAccount;
    }

    @Override
    public final void a(t error) {
        SocialLoginFragment targetFragment = (SocialLoginFragment) ((ParentFragment) this.fragment.workFragment).getTargetFragment();
        if (targetFragment != null) {
            SocialLoginFragment.onSocialError(targetFragment, this.socialAccount, error);
        }

    }
}
