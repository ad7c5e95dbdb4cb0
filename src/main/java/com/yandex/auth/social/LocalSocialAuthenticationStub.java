package com.yandex.auth.social;

/**
 * redirects calls from binder to local social authentication
 */
final class LocalSocialAuthenticationStub extends IRemoteSocialAuthentication.RemoteSocialAuthenticationStub {

    @Override
    public final boolean canAuthenticate(String code) {
        // delegate the job to client
        return SocialAuthenticationRegistry.canAuthenticateCode(code);
    }

    @Override
    public final void authenticate(String code) {
        // delegate the job to client
        SocialAuthenticationRegistry.authenticateCode(code);
    }
}
