package com.yandex.auth.sync.database;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.yandex.auth.util.AuthUtils;

/**
 * Reads ratings and retail tokens from other apps' account providers through the content resolver.
 * The "lib" path answers one row (name = library version, build_type); "retail" answers one row
 * (token).
 */
public final class ContentProviderRating implements ProviderRating {
    private final ContentResolver resolver;

    public ContentProviderRating(ContentResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public Rating getRating(Uri libUri) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(libUri, null, null, null, null);
            // Only the first row counts; an empty cursor gives UNKNOWN.
            if (cursor != null && cursor.moveToFirst()) {
                // The library version in "name" is read as a float, so versions are compared as
                // numbers.
                return new Rating(cursor.getFloat(cursor.getColumnIndexOrThrow("name")));
            }
        } catch (RuntimeException e) {
            // A provider that is gone, refuses access or answers other columns has no rating.
        } finally {
            AuthUtils.closeQuietly(cursor);
        }
        // Reached when there is no cursor, no row, or the query failed.
        return Rating.UNKNOWN;
    }

    /**
     * Queries the "retail" path of a provider and returns its token, or null when there is none.
     */
    public String queryToken(Uri retailUri) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(retailUri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // A provider without a "token" column throws here, which is caught below and
                // treated as no token.
                return cursor.getString(cursor.getColumnIndexOrThrow("token"));
            }
        } catch (RuntimeException e) {
            // Same as no token.
        } finally {
            AuthUtils.closeQuietly(cursor);
        }
        return null;
    }
}
