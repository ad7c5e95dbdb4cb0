/*
 * Builds the OAuth endpoint URL for a single path segment, choosing the scheme and host from the
 * config, the service and the debug flag.
 */
package com.yandex.auth.account;

import android.net.Uri;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes;

public final class AuthUrlBuilder {
    private AmConfig config;
    private AmTypes.Service service;

    public AuthUrlBuilder(final AmConfig config, final AmTypes.Service service) {
        this.config = config;
        this.service = service;
    }

    public final String buildUrl(final String s) {
        Uri.Builder builder;
        // TEAM always uses https with the configured host as is, even in debug mode.
        if (service == AmTypes.Service.TEAM) {
            final Uri.Builder scheme = new Uri.Builder().scheme("https");
            builder = scheme.authority(config.getServiceOauthHost(service));
        }
        else {
            // In debug mode the host depends only on affinity: TEST selects the test host, any
            // other affinity the production one.
            if (config.debugFlag) {
                final Uri.Builder scheme2 = new Uri.Builder().scheme("https");
                String authority;
                if (config.getAffinity() == AmTypes.Affinity.TEST) {
                    authority = "oauth-test.example";
                }
                else {
                    authority = "oauth.example";
                }
                builder = scheme2.authority(authority);
            }
            else {
                final Uri.Builder scheme3 = new Uri.Builder();
                String s2;
                if (config.isServiceOauthSecure(service)) {
                    s2 = "https";
                }
                else {
                    s2 = "http";
                }
                builder = scheme3.scheme(s2).authority(config.getServiceOauthHost(service).replaceAll("/\\d$", "")).appendPath("1");
            }
        }
        return builder.appendPath(s).build().toString();
    }
}
