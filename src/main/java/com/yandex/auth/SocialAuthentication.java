/*
 * Contract for a social sign-in provider, named by one of the codes below; authenticate reports a
 * social token or an error code through the listener.
 */
package com.yandex.auth;

import android.support.annotation.NonNull;

public interface SocialAuthentication {

    String CODE_VK = "vk";

    String CODE_OK = "ok";

    String CODE_FB = "fb";

    String CODE_GG = "gg";

    String CODE_TW = "tw";

    String CODE_MR = "mr";

    @NonNull
    String getCode();

    void authenticate(AuthenticationListener listener);

    boolean canAuthenticate();

    public interface AuthenticationListener {
        void onSuccess(String socialToken);

        void onFailure(String errorCode);
    }
}
