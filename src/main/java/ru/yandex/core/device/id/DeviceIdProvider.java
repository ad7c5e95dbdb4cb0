/*
 * Exposes one SQLite table, "device_id", through an Android ContentProvider, using the databases
 * returned by DeviceIdDbHelper. No URI matching is done, so every URI sent to this provider
 * reaches the same table. onCreate calls DeviceIdDbHelper.getInstance with the provider context
 * before requests are served. The data methods are synchronized on the provider instance.
 */
package ru.yandex.core.device.id;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import unnamed.DeviceIdDbHelper;

public class DeviceIdProvider extends ContentProvider {
    public static final String TAG = "*** DeviceIdProvider";

    /**
     * These URI-building constants are not read anywhere in this class.
     */
    public static final String AUTHORITY_PREFIX = "ru.yandex.device.id.";
    public static final String SCHEME = "content://";
    public static final String DEVICE_ID_PATH = "/device_id";

    private Context context;

    public DeviceIdProvider() {
    }

    @Override
    public synchronized boolean onCreate() {
        context = getContext();
        DeviceIdDbHelper.getInstance(context);
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Projection, selection, arguments and sort order are ignored, so every call returns all
        // columns of all rows in table order.
        Cursor cursor = DeviceIdDbHelper.getReadableDb().query("device_id", null, null, null, null, null, null);
        return cursor;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Unlike query, update applies the caller's selection and arguments as given.
        int updated = DeviceIdDbHelper.getWritableDb().update("device_id", values, selection, selectionArgs);

        return updated;
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("getType: Not supported yet - " + uri);
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        // A null argument becomes an empty set; the "_id" null-column hack lets an empty set still
        // insert a row.
        ContentValues vals = values != null ? new ContentValues(values) : new ContentValues();
        long id = DeviceIdDbHelper.getWritableDb().insert("device_id", "_id", vals);

        // A positive row id is appended to the URI, and the -1 failure result returns the URI
        // unchanged.
        return id > 0 ? ContentUris.withAppendedId(uri, id) : uri;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int deleted = DeviceIdDbHelper.getWritableDb().delete("device_id", selection, selectionArgs);
        return deleted;
    }
}
