package com.yandex.auth;

import java.util.HashMap;
import java.util.Map;

/**
 * The social authentications this application can run itself, by their code (see
 * {@link SocialAuthentication#getCode()}); a code with none falls back to the web login.
 */
public final class SocialAuthenticationBundle {
    private static final Map<String, SocialAuthentication> authentications =
            new HashMap<String, SocialAuthentication>();

    /**
     * No instances; the lookup is static.
     */
    private SocialAuthenticationBundle() {
    }

    /**
     * @return the authentication for the code, or null when there is none
     */
    public static SocialAuthentication getSocialAuthentication(String code) {
        // An unknown code, including null, gives null from the HashMap, and callers then fall back
        // to the web login.
        return authentications.get(code);
    }
}
