/*
 * Exposes the megafon_contacts SQLite table through a ContentProvider with a single URI pattern,
 * the authority followed by megafon_contacts. onCreate resolves the authority, builds the URI
 * matcher and column projection map, then creates the database helper, and every other method
 * relies on that state. Delete, insert and update write through the writable database and notify
 * observers of the changed URI. Query returns a cursor registered for change notifications on the
 * requested URI, so lists built on it see those writes. A URI that does not match the pattern
 * raises IllegalArgumentException.
 */
package ru.yandex.yandexmapt.branding.megafon;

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
import unnamed.MegafonContactsContract;
import unnamed.MegafonContactsDbHelper;

public class MegafonContactsProvider extends ContentProvider {
    private static final String DB_NAME = "mcontacts.db";
    private static final int DB_VERSION = 1;
    private static final String TAG = "MegafonContactsProvider";
    private static final int MATCH_CONTACTS = 1;
    /**
     * Static and empty until initialize runs in onCreate, so getAuthority returns "" before the
     * provider is created.
     */
    private static String authority = "";
    /**
     * Maps each exposed column to itself; SQLiteQueryBuilder rejects a requested column that is
     * not a key here, and a null projection selects every mapped column.
     */
    private static HashMap<String, String> projectionMap;
    private static final String tableName = "megafon_contacts";
    private static UriMatcher uriMatcher;
    private MegafonContactsDbHelper dbHelper;

    public static String getAuthority() {
        return authority;
    }

    private void initialize() {
        authority = MapUiUtils.getProviderAuthority(getContext(), MegafonContactsProvider.class);
        // -1 is UriMatcher.NO_MATCH, the code returned for any URI not added below.
        uriMatcher = new UriMatcher(-1);
        // Only the bare table path matches; a path with a trailing row id, such as the one insert
        // returns, does not.
        uriMatcher.addURI(authority, tableName, MATCH_CONTACTS);
        projectionMap = new HashMap();
        projectionMap.put("_id", "_id");
        projectionMap.put("phone", "phone");
        projectionMap.put("nick", "nick");
        projectionMap.put("nick_tolower", "nick_tolower");
        projectionMap.put("authorized", "authorized");
        projectionMap.put("lat", "lat");
        projectionMap.put("lon", "lon");
        projectionMap.put("rlat", "rlat");
        projectionMap.put("rlon", "rlon");
        projectionMap.put("coord_date", "coord_date");
        projectionMap.put("date", "date");
    }

    @Override
    public boolean onCreate() {
        // initialize must run before any query or write, because the matcher and projection map it
        // builds are used by every operation.
        initialize();
        dbHelper = new MegafonContactsDbHelper(getContext());
        return true;
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        int count;
        switch (uriMatcher.match(uri)) {
            case MATCH_CONTACTS:
                // A null where clause deletes every row; count is the number of rows removed.
                count = db.delete(tableName, where, whereArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Notifying on the table URI makes cursors from query, which register on that same URI,
        // see the change.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case MATCH_CONTACTS:
                // A directory MIME type, since the only matched URI addresses the whole table.
                return "vnd.android.cursor.dir/vnd.ru.yandex.contacts.megafon";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        if (uriMatcher.match(uri) != MATCH_CONTACTS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        ContentValues values;
        if (initialValues != null) {
            // Works on a copy so the caller's ContentValues is left as passed.
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        // The nullColumnHack "date" lets an empty ContentValues insert a row with date set to NULL
        // instead of failing.
        long rowId = db.insert(tableName, "date", values);
        // SQLiteDatabase.insert returns -1 on error and row ids start at 1, so any value at or
        // below 0 is treated as failure.
        if (rowId <= 0) {
            throw new SQLException("Failed to insert row into " + uri);
        }
        // The row URI is the contract's CONTENT_URI with the id appended, for example id 7 gives
        // CONTENT_URI/7.
        Uri rowUri = ContentUris.withAppendedId(MegafonContactsContract.CONTENT_URI, rowId);
        getContext().getContentResolver().notifyChange(rowUri, null);
        return rowUri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (uriMatcher.match(uri)) {
            case MATCH_CONTACTS:
                qb.setTables(tableName);
                qb.setProjectionMap(projectionMap);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // No grouping or having clause; a null sortOrder leaves the order to SQLite.
        Cursor c = qb.query(this.dbHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        int count;
        switch (uriMatcher.match(uri)) {
            case MATCH_CONTACTS:
                // Returns the number of rows changed; a null where clause updates every row.
                count = db.update(tableName, values, where, whereArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
