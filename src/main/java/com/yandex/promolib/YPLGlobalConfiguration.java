/*
 * Exposes fixed build constants and looks up the version and build type reported by a promo kit
 * package's content provider. libVersion returns a VersionInfo, an immutable pair that falls back
 * to defaults when the query fails or returns no row.
 */
package com.yandex.promolib;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.yandex.promolib.contentprovider.YPLContentProvider;

import java.util.Locale;

import unnamed.CursorUtils;

/**
 * Implementation is hidden from view, only for getting
 * global library settings, such as, for example, {@link YPLGlobalConfiguration#CURRENT_BUILD_TYPE}
 */
public final class YPLGlobalConfiguration {
	private static final String TAG = YPLGlobalConfiguration.class.getSimpleName();

    public static final class VersionInfo
    {
        private final int m_Version;
        private final int m_BuildType;

        public VersionInfo(final int version, final int buildType)
        {
            m_Version = version;
            m_BuildType = buildType;
        }

        public final int getVersion()
        {
            return m_Version;
        }

        public final int getBuildType()
        {
            return m_BuildType;
        }

    }

	private YPLGlobalConfiguration() {}
	
	public static final String YPL_PREFIX = "com.yandex.promolib";
	
	/**
	 * String that is used to identify the application at the banner service.
	 */
	public static final String API_KEY = "YOUR_API_KEY";

    public static final int UNKNOWN_BUILD_TYPE = -1;
    public static final int BUILD_TYPE_DEBUG = 2;
    public static final int BUILD_TYPE_RELEASE = 1;
    public static final int UNKNOWN_LIB_VERSION = 1;

    public static final boolean DEBUG_MODE = false;

    /**
     * With DEBUG_MODE false, this evaluates to BUILD_TYPE_RELEASE, which is 1.
     */
    public static final int CURRENT_BUILD_TYPE = DEBUG_MODE ? BUILD_TYPE_DEBUG : BUILD_TYPE_RELEASE;

    public static final VersionInfo libVersion(Context context, String promoKitPackage) {
        Cursor libVersionCursor = null;

        int version = UNKNOWN_LIB_VERSION;
        int buildType = UNKNOWN_BUILD_TYPE;

        try {
            // Locale.US keeps the formatting of the package into the URI independent of the
            // device's locale.
            final String libVersionUri = String.format(Locale.US, YPLContentProvider.LIB_VERSION_URI, promoKitPackage);
            libVersionCursor = context.getContentResolver().query(Uri.parse(libVersionUri), null, null, null, null);

            // If there is no row, the result is version 1 with build type -1. Any exception is
            // caught below, including the NullPointerException a null cursor causes here. If the
            // failure comes after version was read, version keeps that value while build type
            // resets to -1.
            if (libVersionCursor.moveToFirst()) {
                version = libVersionCursor.getInt(libVersionCursor.getColumnIndex("lib_version_number"));
                buildType = libVersionCursor.getInt(libVersionCursor.getColumnIndex("lib_version_build_type"));
            }
        } catch (Exception queryFailure) {
            // Query failed: build type stays unknown
            buildType = UNKNOWN_BUILD_TYPE;
        } finally {
            // Runs on success and on failure alike, so the cursor from the query is released in
            // both cases.
            CursorUtils.closeCursor(libVersionCursor);
        }


        return new VersionInfo(version, buildType);
    }
}
