/*
 * Carries an authorization URL and a remote social-authentication handle to the handler thread.
 * There, run registers the pair with SocialAuthenticationRegistry; the handle is null if the
 * sender passed none.
 */
package com.yandex.auth;

import com.yandex.auth.social.IRemoteSocialAuthentication;
import com.yandex.auth.social.SocialAuthenticationRegistry;

final class SocialCallbackTask implements Runnable {
    private String authorizationUrl;
    private IRemoteSocialAuthentication authentication;

    SocialCallbackTask(String authorizationUrl, IRemoteSocialAuthentication authentication) {
        this.authorizationUrl = authorizationUrl;
        this.authentication = authentication;
    }

    @Override
    public final void run() {
        SocialAuthenticationRegistry.register(authorizationUrl, authentication);
    }
}
