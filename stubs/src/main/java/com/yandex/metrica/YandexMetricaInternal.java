package com.yandex.metrica;

/**
 * Stand-in for the analytics SDK's user-info calls (see YandexMetrica): nothing is sent.
 */
public final class YandexMetricaInternal {

    private YandexMetricaInternal() {
    }

    public static void setUserInfo(UserInfo userInfo) {
    }

    public static void reportUserInfoEvent(UserInfo userInfo) {
    }
}
