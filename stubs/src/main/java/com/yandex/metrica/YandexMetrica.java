package com.yandex.metrica;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the maker's analytics SDK (not to be had here): it takes the calls the app makes
 * and sends nothing.
 */
public final class YandexMetrica {

    private YandexMetrica() {
    }

    public static void initialize(Context context, String apiKey) {
    }

    public static void onResumeActivity(Activity activity) {
    }

    public static void onPauseActivity(Activity activity) {
    }

    public static void reportEvent(String eventName) {
    }

    public static void reportEvent(String eventName, Map<String, Object> attributes) {
    }
}
