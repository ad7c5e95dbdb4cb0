package ru.yandex.yandexmapt.userspoints;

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

import unnamed.SuggestionsContract;
import unnamed.SuggestionsDatabaseHelper;
import unnamed.MapUiUtils;

/**
 * Content provider over the single suggestions table. Only the "<authority>/upointssugg" path
 * matches; every other URI throws IllegalArgumentException in every operation.
 */
public class UserPointsCommentsProvider extends ContentProvider {
    private static final String TAG = "UserPointsCommentsProvider";
    private static final String DATABASE_NAME = "upointssugg.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "upointssugg";

    private static final int ITEMS_CODE = 1;

    // Projection Map for the whole table
    private static HashMap<String, String> projectionMap;

    private static UriMatcher uriMatcher;
    /**
     * Empty until initUriMatcher runs in onCreate. It is static, so getAuthority returns whatever
     * the most recently created provider set.
     */
    private static String authority = "";

    private SuggestionsDatabaseHelper dbHelper;

    public static String getAuthority() {
        return authority;
    }

    /**
     * This method is called when your client code needs to delete data at the provider.
     */
    @Override
    public int delete(Uri uri, String s, String[] strings) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = 0;

        switch (uriMatcher.match(uri)) {
            case ITEMS_CODE:
                // SQLiteDatabase.delete with a null selection removes every row. The returned
                // count is the number of rows deleted.
                count = db.delete(TABLE_NAME, s, strings);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return count;
    }

    /**
     * This method is called when your client code needs to know the MIME type of the data returned by a query at the provider.
     */
    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case ITEMS_CODE:
                return "vnd.android.cursor.dir/vnd.ru.yandex.maps.upointssugg";

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /**
     * This method is called when your client code needs to insert data into the provider.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Validating URI
        if (uriMatcher.match(uri) != ITEMS_CODE) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        ContentValues values_insert;

        if (values != null) {
            // The insert works on a copy. A null argument becomes an empty set, and the
            // null-column hack below exists for that case.
            values_insert = new ContentValues(values);
        } else {
            values_insert = new ContentValues();
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Insert into database
        long rowId = db.insert(TABLE_NAME, "date", values_insert);

        // If everything is ok return valid URI
        if (rowId > 0) {
            // Creating URI
            Uri itemUri = ContentUris.withAppendedId(SuggestionsContract.CONTENT_URI, rowId);

            // Notifying observers
            getContext().getContentResolver().notifyChange(itemUri, null);
            return itemUri;
        }

        throw new SQLException("Failed to insert row into " + uri);
    }

    /**
     * This method is called when your provider is first started.
     */
    @Override
    public boolean onCreate() {
        // The matcher and projection map must exist before any call reaches uriMatcher.match, so
        // they are built before anything else.
        initUriMatcher();
        dbHelper = new SuggestionsDatabaseHelper(getContext());
        return true;
    }

    /**
     * This method is called when your client code needs to get data from the provider.
     */
    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (uriMatcher.match(uri)) {
            case ITEMS_CODE:
                qb.setTables(TABLE_NAME);
                // The projection map limits query columns to the four names registered in
                // initUriMatcher.
                qb.setProjectionMap(projectionMap);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor c = qb.query(db, strings, s, strings1, null, null, s1);

        // Make sure that potential listeners are getting notified
        c.setNotificationUri(getContext().getContentResolver(), uri);

        return c;
    }

    /**
     * This method is called when your client code needs to update data managed by your provider.
     */
    @Override
    public int update(Uri uri, ContentValues values, String s, String[] strings) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = 0;

        switch (uriMatcher.match(uri)) {
            case ITEMS_CODE:
                count = db.update(TABLE_NAME, values, s, strings);
                // Observers of the request URI are notified even when no row changed.
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return count;
    }

    /**
     * Rebuilds the static matcher and projection map on every call, replacing earlier ones.
     */
    public void initUriMatcher() {
        authority = MapUiUtils.getProviderAuthority(getContext(), UserPointsCommentsProvider.class);
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, TABLE_NAME, ITEMS_CODE);

        // Construct a projection map
        projectionMap = new HashMap<String, String>();
        projectionMap.put("_id", "_id");
        projectionMap.put("query", "query");
        projectionMap.put("query_tolower", "query_tolower");
        projectionMap.put("date", "date");
    }
}
