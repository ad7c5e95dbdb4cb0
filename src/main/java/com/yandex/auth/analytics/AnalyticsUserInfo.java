/*
 * Holds a user id, account type and optional string options, and implements UserInfoSource so it
 * can be handed to the reporter listener. It is written to a Bundle by
 * AnalyticsResultReceiver.sendUserInfo under the keys id, type and options, and read back by
 * fromBundle.
 */
package com.yandex.auth.analytics;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import unnamed.UserInfoSource;

/**
 * Данные о пользователе в аналитике
 */
public final class AnalyticsUserInfo implements UserInfoSource {

    String id;

    String type;

    HashMap<String, String> options;

    /**
     * Takes the options map as is; used by fromBundle to rebuild an instance from received data.
     */
    private AnalyticsUserInfo(final String id, final String type, final HashMap<String, String> options) {
        init(id, type, options);
    }

    /**
     * Создать объект, содержащий опции, подходящие для передачи в аналитику.
     * @param id идентификатор пользователя
     * @param type тип аккаунта
     * @param actionParam тип события
     */
    public AnalyticsUserInfo(final String id, final String type, String actionParam) {
        HashMap<String, String> options = null;
        // A null actionParam leaves options null, so sendUserInfo writes no "options" key. For
        // example, "login" yields {am_action=login}.
        if (actionParam != null) {
            options = new HashMap<String, String>();
            options.put("am_action", actionParam);
        }
        init(id, type, options);
    }

    private final void init(final String id, final String type, final HashMap<String, String> options) {
        this.id = id;
        this.type = type;
        this.options = options;
    }

    public static AnalyticsUserInfo fromBundle(Bundle bundle) {
        @SuppressWarnings("unchecked")
        final String id = bundle.getString("id");
        final String type = bundle.getString("type");
        HashMap<String, String> options = null;
        // A missing key yields null options, the same as a null actionParam on the sending side.
        if (bundle.containsKey("options")) {
            options = (HashMap<String, String>) bundle.getSerializable("options");
        }
        return new AnalyticsUserInfo(id, type, options);
    }

    @Override
    public final String getId() {
        return this.id;
    }

    @Override
    public final String getType() {
        return this.type;
    }

    @Override
    public final Map<String, String> getOptions() {
        // Returns the held map itself, or null when no options were given.
        return this.options;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AnalyticsUserInfo")
                .append("{mId='")
                .append(id)
                .append("'")
                .append(", mType='")
                .append(type)
                .append("'")
                .append(", mOptions=")
                .append(options)
                .append("}");
        return sb.toString();
    }
}
