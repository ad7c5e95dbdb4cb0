/*
 * Serves a single table, mywidgets, through a content provider whose URIs are matched against an
 * authority resolved in onCreate. onCreate must run first: initialize fills the static authority,
 * uriMatcher and projectionMap that every other method reads, and then the database helper is
 * created. Queries, updates and deletes go straight to the table with the caller's selection and
 * notify observers of the given URI. Insert instead acts as an upsert keyed on widget_id and
 * widget_key. Every method accepts only the one table URI and throws IllegalArgumentException for
 * anything else.
 */
package ru.yandex.yandexmapt.widgets;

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

import unnamed.MapUiUtils;
import unnamed.WidgetsContract;
import unnamed.WidgetsDbHelper;

/**
 * Class that provides CRUD operations on the widgets table.
 * Contains static initialization ({@code uriMatcher}, {@link #authority}).
 */
public class WidgetsProvider extends ContentProvider {
    /**
     * Used both as the SQLite table name and as the path segment registered with the UriMatcher.
     */
    public static final String AUTHORITY_TABLE_NAME = "mywidgets";
    private static final String logTag = "WidgetsProvider";
    private static final String databaseName = "widgets.db";
    private static final int databaseVersion = 2;
    private static UriMatcher uriMatcher;
    private static HashMap<String, String> projectionMap;
    /**
     * Starts empty and is replaced by the resolved authority in initialize, so getAuthority
     * returns an empty string until the provider has been created.
     */
    private static String authority = "";
    private WidgetsDbHelper dbHelper;

    /**
     * Code that uriMatcher returns for the table path; any other URI gives UriMatcher.NO_MATCH.
     */
    private static final int MATCH_WIDGETS = 1;

    
    public static String getAuthority() {
        return authority;
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = 0;
        switch (uriMatcher.match(uri)) {
            case MATCH_WIDGETS:
                // where and whereArgs pass through unchanged, so a null where deletes every row in
                // the table.
                count = db.delete(AUTHORITY_TABLE_NAME, where, whereArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return count;
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case MATCH_WIDGETS:
                // Only a directory type exists, because no single-row URI is registered with the
                // matcher.
                return "vnd.android.cursor.dir/vnd.ru.yandex.widgets.mywidgets";

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        if (uriMatcher.match(uri) != MATCH_WIDGETS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        if (initialValues != null) {
            // The pair widget_id and widget_key identifies a row; the same two values serve the
            // existence check and the update.
            String[] whereArgs = {
                initialValues.getAsString("widget_id"),
                initialValues.getAsString("widget_key")
            };

            SQLiteDatabase db = dbHelper.getWritableDatabase();

            long rowId = -1;

            // A one-row query decides between update and insert; queryWidgets returns null when
            // nothing matches, which counts as not existing.
            Cursor cursor = queryWidgets(uri, "widget_id = ? AND widget_key = ?", whereArgs, null, 1);

            boolean exists = cursor != null && cursor.getCount() > 0;
            if (cursor != null) {
                cursor.close();
            }

            if (exists) {
                rowId = db.update(AUTHORITY_TABLE_NAME, initialValues,
                    "widget_id = ? AND widget_key = ?", whereArgs);
            } else {
                rowId = db.insert(AUTHORITY_TABLE_NAME, null, initialValues);
            }

            // Only a positive result produces a Uri and a change notification; anything else falls
            // through to the SQLException below, as does a null initialValues.
            if (rowId > 0) {
                Uri insertedWidgetUri = ContentUris.withAppendedId(WidgetsContract.CONTENT_URI, rowId);
                getContext().getContentResolver().notifyChange(insertedWidgetUri, null);
                return insertedWidgetUri;
            }
        }

        throw new SQLException("Failed to insert row into " + uri);
    }

    private Cursor queryWidgets(Uri uri, String where, String[] whereValues, String sortOrderId, int count) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        int uriType = uriMatcher.match(uri);
        switch (uriType) {
            case MATCH_WIDGETS:
                qb.setTables(AUTHORITY_TABLE_NAME);
                qb.setProjectionMap(projectionMap);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // A count of 0 adds no LIMIT clause, and a positive count becomes the limit; for example,
        // the existence check in insert passes 1, which gives LIMIT 1. Columns are always
        // WidgetsContract.DEFAULT_PROJECTION, mapped through projectionMap.
        Cursor c = qb.query(db, WidgetsContract.DEFAULT_PROJECTION, where, whereValues, null, null, sortOrderId, count == 0 ? null : String.valueOf(count));
        if (c != null) {
            if (c.moveToFirst()) {
                // Tell the cursor what uri to watch, so it knows when its source data changes
                c.setNotificationUri(getContext().getContentResolver(), uri);
            } else {
                // An empty result is closed and reported as null, so callers of query get null
                // rather than an empty cursor.
                c.close();
                c = null;
            }
        }
        return c;
    }

    @Override
    public boolean onCreate() {
        // initialize has to come first because it needs getContext and sets the statics that every
        // CRUD method reads.
        initialize();
        dbHelper = new WidgetsDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String where, String[] whereValues, String sortOrderId) {
        // Passing 0 as count leaves the result unlimited; the projection argument is not
        // forwarded.
        return queryWidgets(uri, where, whereValues, sortOrderId, 0);
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = 0;
        switch (uriMatcher.match(uri)) {
            case MATCH_WIDGETS:
                count = db.update(AUTHORITY_TABLE_NAME, values, where, whereArgs);
                // The change notification goes to the caller's URI even when no row was updated.
                getContext().getContentResolver().notifyChange(uri, null);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return count;
    }

    private void initialize() {
        // Resolves the authority for this provider class from the context; the matcher below is
        // registered for exactly that authority.
        authority = MapUiUtils.getProviderAuthority(getContext(), WidgetsProvider.class);

        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, AUTHORITY_TABLE_NAME, MATCH_WIDGETS);

        projectionMap = new HashMap<String, String>();
        // Each exposed column maps to itself, so SQLiteQueryBuilder accepts only these four names
        // in a projection.
        projectionMap.put("_id", "_id");
        projectionMap.put("widget_id", "widget_id");
        projectionMap.put("widget_key", "widget_key");
        projectionMap.put("widget_value", "widget_value");
    }
}
