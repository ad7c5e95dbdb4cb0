package com.yandex.auth.login;

import com.yandex.auth.volley.o;
import com.yandex.auth.volley.t;

/**
 * Error listener that closes the activity of the work fragment's target fragment; does nothing
 * once that target is gone.
 */
final class TargetFragmentRefreshCallback implements o.a {
    private SocialLoginFragment fragment;

    TargetFragmentRefreshCallback(SocialLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(t error) {
        SocialLoginFragment targetFragment = (SocialLoginFragment) ((ParentFragment) this.fragment.workFragment).getTargetFragment();
        if (targetFragment != null) {
            targetFragment.finishActivity();
        }

    }
}
