/*
 * Builds HTTPS URLs on the registrator host taken from the config, always under a leading "1" path
 * segment and ending with a trailing slash.
 */
package com.yandex.auth.account;

import android.net.Uri;

import com.yandex.auth.AmConfig;

public final class ApiUrlBuilder {

    private AmConfig config;

    public ApiUrlBuilder(AmConfig config) {
        this.config = config;
    }

    /**
     * Each argument becomes its own encoded path segment, and the final empty segment adds the
     * trailing slash, so getLoginUrl() yields a URL whose path is /1/login/.
     */
    public final String buildUrl(String... paths) {
        Uri.Builder b = new Uri.Builder();
        final String host = config.configData.mRegistratorHost;

        b.scheme("https")
                .authority(host)
                .appendPath("1");

        for (String path : paths) {
            b.appendPath(path);
        }

        b.appendPath("");

        return b.build().toString();
    }

    public final String getLoginUrl() {
        return buildUrl("login");
    }
}
