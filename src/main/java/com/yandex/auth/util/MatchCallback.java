package com.yandex.auth.util;

/**
 * Колбек на совпадение паттерна.
 *
 */

public interface MatchCallback {
    /**
     * This is called with the URL that matched the paired pattern.
     */
    void onMatched(final String url);
}
