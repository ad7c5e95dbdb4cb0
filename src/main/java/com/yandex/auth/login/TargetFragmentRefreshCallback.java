/*
 * Volley error listener that finishes the activity of the work fragment's target fragment when a
 * request fails, and does nothing if there is no target.
 */
package com.yandex.auth.login;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class TargetFragmentRefreshCallback implements Response.ErrorListener {
    private SocialLoginFragment fragment;

    TargetFragmentRefreshCallback(SocialLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        SocialLoginFragment targetFragment = (SocialLoginFragment) ((ParentFragment) this.fragment.workFragment).getTargetFragment();
        if (targetFragment != null) {
            targetFragment.finishActivity();
        }

    }
}
