package com.yandex.metrica;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the analytics SDK's internal calls (see YandexMetrica): nothing is sent. The startup
 * identifiers come from the SDK's startup server, which can't be had: the device id stays unknown,
 * the uuid is the one set, and identifier requests go unanswered.
 */
public final class YandexMetricaInternal {
    private static String uuid;

    private YandexMetricaInternal() {
    }

    public static void initialize(Context context) {
    }

    public static void setUuId(String value) {
        uuid = value;
    }

    public static String getUuId(Context context) {
        return uuid;
    }

    public static String getDeviceId(Context context) {
        return null;
    }

    public static void requestStartupIdentifiers(Context context, IIdentifierCallback callback) {
    }

    public static IReporter sharedReporter(Context context, String apiKey) {
        return new IReporter() {
            public void onResumeActivity(Activity activity) {
            }

            public void onPauseActivity(Activity activity) {
            }

            public void reportEvent(String eventName) {
            }

            public void reportEvent(String eventName, Map<String, Object> attributes) {
            }

            public void setUserInfo(UserInfo userInfo) {
            }

            public void reportUserInfoEvent(UserInfo userInfo) {
            }
        };
    }

    public static void setUserInfo(UserInfo userInfo) {
    }

    public static void reportUserInfoEvent(UserInfo userInfo) {
    }
}
