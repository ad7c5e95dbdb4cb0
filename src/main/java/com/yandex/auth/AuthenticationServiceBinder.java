/*
 * Receives the three remote social-authentication calls and re-posts each one to the service's
 * handler as a small task. The registry work therefore runs on the handler's thread, not on the
 * thread that delivered the call.
 */
package com.yandex.auth;

import com.yandex.auth.social.IRemoteSocialAuthentication;

final class AuthenticationServiceBinder extends IRemoteAuthenticationService.RemoteAuthenticationServiceStub {
    /**
     * Used only to reach the owning service's handler.
     */
    private AuthenticationService service;

    AuthenticationServiceBinder(AuthenticationService service) {
        this.service = service;
    }

    @Override
    public final void notifySocialCallback(String authorizationUrl,
                                           IRemoteSocialAuthentication authentication) {
        service.handler.post(new SocialCallbackTask(authorizationUrl, authentication));
    }

    @Override
    public final void sendSocialValue(String socialToken, String socialTokenSecret) {
        service.handler.post(new SocialValueTask(socialToken, socialTokenSecret));
    }

    @Override
    public final void sendSocialEvent(String event, String message) {
        service.handler.post(new SocialEventTask(event, message));
    }
}
