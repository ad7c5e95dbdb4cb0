/*
 * Click handler for one social provider button. It starts sign-in through a registered social
 * authentication endpoint, or otherwise through a web page in WebViewActivity. It is also the
 * listener that receives that endpoint's token or error.
 */
package com.yandex.auth.social;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.yandex.auth.AmTypes;
import com.yandex.auth.SocialAuthentication;
import com.yandex.auth.WebViewActivity;
import com.yandex.auth.account.BrokerUrlBuilder;
import com.yandex.auth.analytics.AnalyticsTracker;
import com.yandex.auth.base.ProgressFragment;
import com.yandex.auth.config.ClientConfig;
import com.yandex.auth.login.SocialLoginFragment;
import com.yandex.auth.login.SocialFragmentRef;
import com.yandex.auth.util.AppContextWrapper;

import java.lang.ref.WeakReference;

/**
 * Uses as onClick listener on social authentication buttons
 */
public final class SocialButtonListener implements View.OnClickListener, SocialAuthentication.AuthenticationListener {

    /**
     * A weak reference keeps a pending click from holding the fragment alive; once cleared,
     * onClick does nothing.
     */
    private WeakReference<ProgressFragment> activityRef;
    private SocialButton provider;
    private AmTypes.Affinity affinity;
    private SocialFragmentRef callback;

    public SocialButtonListener(ProgressFragment activity,
                                SocialButton provider,
                                AmTypes.Affinity affinity,
                                SocialFragmentRef callback) {
        activityRef = new WeakReference<>(activity);
        this.provider = provider;
        this.affinity = affinity;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        AppContextWrapper context = AppContextWrapper.getInstance();

        AnalyticsTracker.reportSocialAuthentication(provider);

        ProgressFragment parent = activityRef.get();
        if (parent != null) {
            ClientConfig config = parent.config;
            // do we have remote authenticator?
            if (SocialAuthenticationRegistry.canAuthenticateRemote(config.getPackageName(), provider.code)) {
                SocialAuthenticationRegistry.authenticateRemote(config.getPackageName(), provider.code, this);
            } else {    // fall back to web authentication
                String successPattern = BrokerUrlBuilder.getSuccessPattern();
                String failPattern = BrokerUrlBuilder.getFailurePattern();
                Intent intent = WebViewActivity.createFetchCookieIntent(context,
                        BrokerUrlBuilder.buildBrokerUri(provider.code, affinity, false),
                        successPattern,
                        failPattern);
                // The web flow's result returns to this fragment's onActivityResult with request
                // code 1.
                parent.startActivityForResult(intent, 1);
            }
        }
    }

    @Override
    public final void onSuccess(String token) {
        // Reached through SocialAuthenticationRegistry.notifySuccess; retry runs before
        // startSocialLogin passes the token on.
        SocialLoginFragment.retry(callback.fragment);
        SocialLoginFragment.startSocialLogin(callback.fragment, provider, token);
    }

    @Override
    public final void onFailure(String message) {
        Log.w(SocialLoginFragment.getLogTag(), provider.name + " token receive error: " + message);
        SocialLoginFragment.refresh(callback.fragment);
    }
}
