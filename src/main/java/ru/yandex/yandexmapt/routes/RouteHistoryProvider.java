/*
 * Exposes one SQLite table of route history to other components through a single content URI, the
 * authority followed by the path routehistory. onCreate sets the static URI matcher, projection
 * map and authority, then creates the database helper. Every operation first matches the URI and
 * throws IllegalArgumentException for anything else. After that it runs against the table and
 * notifies the content resolver, so cursors returned by query see later changes. getAuthority
 * returns the resolved authority only after onCreate has run.
 */
package ru.yandex.yandexmapt.routes;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.HashMap;

import unnamed.RouteHistoryContract;
import unnamed.RouteHistoryDbHelper;
import unnamed.MapUiUtils;

public class RouteHistoryProvider extends ContentProvider {
    private static final String TAG = "RouteHistoryProvider";
    private static final String DB_NAME = "routehistory.db";
    private static final String TABLE_NAME = "routehistory";
    private static final int DB_VERSION = 4;

    private static final int ROUTES_MATCH_CODE = 1;

    /**
     * Maps each exposed column name to itself; with it set, SQLiteQueryBuilder accepts only these
     * six columns, and a null projection selects all six.
     */
    private static HashMap<String, String> projectionMap;
    private static UriMatcher uriMatcher;
    /**
     * Static, so every instance shares the value set by the latest initialize call.
     */
    private static String authority = "";

    private RouteHistoryDbHelper dbHelper;

    public static String getAuthority() {
        return authority;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        switch (uriMatcher.match(uri)) {
            case ROUTES_MATCH_CODE:
                // count is the number of rows removed; a null selection deletes every row in the
                // table.
                count = db.delete(TABLE_NAME, selection, selectionArgs);
                // Notifies on the request URI, which is the URI query registers its cursors on, so
                // open cursors learn of the change.
                getContext().getContentResolver().notifyChange(uri, null);
                return count;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case ROUTES_MATCH_CODE:
                // A directory type, because the only matched URI addresses the whole table rather
                // than one row.
                return "vnd.android.cursor.dir/vnd.ru.yandex.routehistory.routehistory";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        ContentValues values;

        if (uriMatcher.match(uri) != ROUTES_MATCH_CODE) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        if (initialValues != null) {
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // The column "date" is the null-column hack: if values is empty, SQLite still gets one
        // column to insert, as NULL.
        long rowId = db.insert(TABLE_NAME, "date", values);
        // insert returns -1 on error; any id that is not positive falls through to the
        // SQLException below.
        if (rowId > 0) {
            // For row id 7 this yields CONTENT_URI with "/7" appended, and that row URI is what
            // observers are notified on and what the caller receives.
            Uri routeUri = ContentUris
                    .withAppendedId(RouteHistoryContract.CONTENT_URI, rowId);
            getContext().getContentResolver().notifyChange(routeUri, null);
            return routeUri;
        }

        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public boolean onCreate() {
        // The matcher and projection map must exist before any operation runs; returning true
        // reports that the provider loaded.
        initialize();
        dbHelper = new RouteHistoryDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (uriMatcher.match(uri)) {
            case ROUTES_MATCH_CODE:
                qb.setTables(TABLE_NAME);
                qb.setProjectionMap(projectionMap);
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                // No grouping or having clause; sortOrder is passed through unchanged, and null
                // leaves the order to SQLite.
                Cursor cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
                // Ties the cursor to the request URI so notifyChange from insert, update or delete
                // on that URI reaches it.
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        switch (uriMatcher.match(uri)) {
            case ROUTES_MATCH_CODE:
                // count is the number of rows changed; as with delete, a null selection affects
                // every row.
                count = db.update(TABLE_NAME, values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                return count;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private void initialize() {
        // The authority is worked out at runtime from the context and this class, not fixed in the
        // code.
        authority = MapUiUtils.getProviderAuthority(getContext(), RouteHistoryProvider.class);
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Only the bare table path is registered; a path with a row id appended gets NO_MATCH and
        // every operation rejects it.
        uriMatcher.addURI(authority, TABLE_NAME,
                ROUTES_MATCH_CODE);

        projectionMap = new HashMap<String, String>();
        projectionMap.put("_id", "_id");
        projectionMap.put("geocode_name", "geocode_name");
        projectionMap.put("geocode_subname", "geocode_subname");
        projectionMap.put("lat", "lat");
        projectionMap.put("lon", "lon");
        projectionMap.put("date", "date");
    }
}
