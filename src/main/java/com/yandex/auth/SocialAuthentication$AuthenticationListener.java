package com.yandex.auth;

public interface SocialAuthentication$AuthenticationListener {
    void onSuccess(String socialToken);

    void onFailure(String errorCode);
}
