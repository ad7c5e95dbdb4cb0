package com.yandex.metrica;

import java.util.Map;

/**
 * Stand-in for the analytics SDK's startup-identifier callback (see YandexMetricaInternal): it is
 * handed the identifiers by name.
 */
public interface IIdentifierCallback {
    void onReceive(Map<String, String> identifiers);
}
