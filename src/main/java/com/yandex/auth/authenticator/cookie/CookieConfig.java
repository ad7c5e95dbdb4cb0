/*
 * Wraps an AmConfig for the cookie flow; isOk reports whether its affinity is TEST, and
 * CookieAuthenticator passes that to its queue lookup.
 */
package com.yandex.auth.authenticator.cookie;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes;
import com.yandex.auth.authenticator.StatusCheck;

public final class CookieConfig implements StatusCheck {
    final AmConfig config;
    public CookieConfig(AmConfig config) {
        this.config = config;
    }

    @Override
    public final boolean isOk() {
        return AmTypes.Affinity.TEST == config.getAffinity();
    }

}
