/*
 * Holds a social token and its secret until the handler runs it, then reports the pair to the
 * registry as a success.
 */
package com.yandex.auth;

import com.yandex.auth.social.SocialAuthenticationRegistry;

final class SocialValueTask implements Runnable {
    private String socialToken;
    private String socialTokenSecret;

    SocialValueTask(String socialToken, String socialTokenSecret) {
        this.socialToken = socialToken;
        this.socialTokenSecret = socialTokenSecret;
    }

    @Override
    public final void run() {
        SocialAuthenticationRegistry.notifySuccess(socialToken, socialTokenSecret);
    }
}
