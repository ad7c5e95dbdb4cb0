/*
 * Volley error listener that forwards a failed request's error, together with the social button,
 * to onXTokenError on the work fragment's target fragment.
 */
package com.yandex.auth.login;

import com.yandex.auth.social.SocialButton;
import com.android.volley.Response;
import com.android.volley.VolleyError;

final class PaymentTokenCallback implements Response.ErrorListener {
    private SocialLoginFragment fragment;
    private SocialButton socialAccount;

    PaymentTokenCallback(SocialLoginFragment fragment, SocialButton socialAccount) {
        this.fragment = fragment;
        this.socialAccount = socialAccount;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        SocialLoginFragment targetFragment = (SocialLoginFragment) ((ParentFragment) this.fragment.workFragment).getTargetFragment();
        // Nothing happens if the target fragment is no longer set.
        if (targetFragment != null) {
            SocialLoginFragment.onXTokenError(targetFragment, this.socialAccount, error);
        }

    }
}
