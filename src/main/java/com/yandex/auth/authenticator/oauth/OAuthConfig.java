/*
 * Pairs an AmConfig with the service a token is requested for; OAuthAuthenticator reads both
 * fields directly, and isOk reports whether the affinity is TEST.
 */
package com.yandex.auth.authenticator.oauth;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes;
import com.yandex.auth.authenticator.StatusCheck;

public final class OAuthConfig implements StatusCheck {
    AmConfig config;
    AmTypes.Service service;

    public OAuthConfig(AmConfig config, AmTypes.Service service) {
        this.config = config;
        this.service = service;
    }

    @Override
    public final boolean isOk() {
        return AmTypes.Affinity.TEST.equals(config.getAffinity());
    }

}
