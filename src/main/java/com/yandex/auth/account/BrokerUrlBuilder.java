/*
 * Builds the social broker start URL and the regex patterns that recognize a return to the
 * retpath. buildBrokerUri picks the broker base URL from string resources by affinity. It then
 * appends a start path plus consumer, place, provider and retpath query parameters. The private
 * instance only carries those four values between steps. Both patterns begin with the social
 * retpath resource string.
 */
package com.yandex.auth.account;

import android.content.Context;
import android.net.Uri;

import com.yandex.auth.AmTypes;
import com.yandex.auth.R;
import com.yandex.auth.util.AppContextWrapper;

public final class BrokerUrlBuilder {
    private final String brokerUrl;
    private final String consumer;
    private final String provider;
    private final String retPath;

    private BrokerUrlBuilder(final String brokerUrl, final String consumer, final String provider, final String retPath) {
        this.brokerUrl = brokerUrl;
        this.consumer = consumer;
        this.provider = provider;
        this.retPath = retPath;
    }

    public static String buildBrokerUri(final String s, final AmTypes.Affinity amTypes$Affinity, final boolean b) {
        final Context instance = AppContextWrapper.getInstance();
        String s2;
        // A null affinity falls through to the production broker URL.
        if (amTypes$Affinity != null && amTypes$Affinity == AmTypes.Affinity.TEST) {
            s2 = instance.getString(R.string.broker_url_test);
        }
        else {
            s2 = instance.getString(R.string.broker_url);
        }
        final String packageName = instance.getPackageName();
        final String socialRetPath = getSocialRetPath();
        final BrokerUrlBuilder brokerUrlBuilder = new BrokerUrlBuilder(s2, packageName, s, socialRetPath);
        final Uri.Builder buildUpon = Uri.parse(brokerUrlBuilder.brokerUrl).buildUpon();
        String s3;
        // The flag selects the native_start path instead of start.
        if (b) {
            s3 = "native_start";
        }
        else {
            s3 = "start";
        }
        // consumer is the calling app's package name, provider is the caller's first argument and
        // place is always "query"; Uri.Builder encodes each value.
        buildUpon.appendPath(s3).appendQueryParameter("consumer", brokerUrlBuilder.consumer).appendQueryParameter("place", "query").appendQueryParameter("provider", brokerUrlBuilder.provider).appendQueryParameter("retpath", brokerUrlBuilder.retPath);
        return buildUpon.build().toString();
    }

    private static String getSocialRetPath() {
        return AppContextWrapper.getInstance().getString(R.string.social_retpath);
    }

    public static String getSuccessPattern() {
        // The leading .* lets any text separate the retpath from status=ok, and the trailing .*
        // allows further parameters after it.
        return getSocialRetPath() + ".*status=ok.*";
    }

    public static String getFailurePattern() {
        return getSocialRetPath() + ".*status=[^(?:ok)].*";
    }
}
