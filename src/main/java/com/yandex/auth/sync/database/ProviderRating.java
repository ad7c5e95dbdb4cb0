package com.yandex.auth.sync.database;

import android.net.Uri;

/**
 * Rates the account provider of an app by the library version it reports, so the newest library
 * becomes the master.
 */
public interface ProviderRating {

    /**
     * @param libUri the provider's "lib" path
     */
    Rating getRating(Uri libUri);

    final class Rating {
        /**
         * No answer from the provider: lower than any version.
         */
        public static final Rating UNKNOWN = new Rating(-1.0f);

        /**
         * A higher value means a newer library; compare values directly.
         */
        public final float value;

        public Rating(float value) {
            this.value = value;
        }
    }
}
