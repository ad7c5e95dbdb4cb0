/*
 * Only stores the user id, type and options that its setters are given.
 */
package com.yandex.metrica;

import java.util.Map;

/**
 * Stand-in for the analytics SDK's user description (see YandexMetrica).
 */
public class UserInfo {
    private String userId;
    private String type;
    private Map<String, String> options;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOptions(Map<String, String> options) {
        this.options = options;
    }
}
