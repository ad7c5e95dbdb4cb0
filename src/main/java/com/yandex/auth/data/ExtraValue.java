/*
 * A stored string with a timestamp; merge reconciles two such values.
 */
package com.yandex.auth.data;

public interface ExtraValue {
    String getValue();

    void merge(ExtraValue other);

    long getTime();
}
