package com.yandex.auth;

import java.util.Set;

/**
 * String key-value data attached to an account. Keys starting with '_' are reserved for the
 * library's own values.
 */
public interface ExtraData {
    String get(String key);

    /**
     * Callers must not use keys starting with '_', which the library reserves for itself.
     */
    boolean put(String key, String value);

    Set<String> getKeySet();
}
