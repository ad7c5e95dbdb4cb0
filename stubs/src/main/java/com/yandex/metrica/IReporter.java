package com.yandex.metrica;

import android.app.Activity;

import java.util.Map;

/**
 * Stand-in for the analytics SDK's reporter under its own API key (see
 * YandexMetricaInternal.sharedReporter): the members unnamed/SharedMetricaReporter calls.
 */
public interface IReporter {
    void onResumeActivity(Activity activity);

    void onPauseActivity(Activity activity);

    void reportEvent(String eventName);

    void reportEvent(String eventName, Map<String, Object> attributes);

    void setUserInfo(UserInfo userInfo);

    void reportUserInfoEvent(UserInfo userInfo);
}
