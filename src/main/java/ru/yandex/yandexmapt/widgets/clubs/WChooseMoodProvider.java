/*
 * Serves one URI, the authority read from the manifest plus the path mood, over the mood table.
 * onCreate has to run before anything else, because it fills the static authority and UriMatcher
 * that getType, query, insert, update and delete all check. Each of these throws
 * IllegalArgumentException for any other URI. Writes notify the content resolver, so cursors
 * registered in query reload.
 */
package ru.yandex.yandexmapt.widgets.clubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import unnamed.MapUiUtils;
import unnamed.MoodContract;
import unnamed.MoodDbHelper;

/**
 * Stores the names the user gave to the community widget's moods (table mood of
 * MoodDbHelper). WChooseMoodActivity reads a name by _id and upserts it (update, then insert).
 */
public class WChooseMoodProvider extends ContentProvider {
    public static final String AUTHORITY_TABLE_NAME = "mood";
    /**
     * Static, so every instance in the process shares the matcher that onCreate last built.
     */
    private static UriMatcher uriMatcher;
    private static String authority = "";
    private MoodDbHelper dbHelper;

    public static String getAuthority() {
        return authority;
    }

    @Override
    public boolean onCreate() {
        // initialize runs first so the matcher exists before any request can reach getType or
        // query.
        initialize();
        dbHelper = new MoodDbHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case MoodContract.MOODS:
                return MoodContract.CONTENT_TYPE;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String where, String[] whereValues, String sortOrder) {
        if (uriMatcher.match(uri) != MoodContract.MOODS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = db.query(AUTHORITY_TABLE_NAME, projection, where, whereValues, null, null, sortOrder);
        // Registering the request URI lets the notifyChange calls in update and delete, which use
        // that same URI, refresh this cursor.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (uriMatcher.match(uri) != MoodContract.MOODS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowId = db.insert(AUTHORITY_TABLE_NAME, null, values);
        // SQLiteDatabase.insert returns -1 on failure, so a non-negative id is a stored row. A
        // failure becomes SQLException, not a null Uri.
        if (rowId >= 0) {
            // The returned Uri is the contract's content URI with the new row id appended (id 5
            // gives CONTENT_URI/5), not the request URI.
            Uri insertedUri = ContentUris.withAppendedId(MoodContract.CONTENT_URI, rowId);
            getContext().getContentResolver().notifyChange(insertedUri, null);
            return insertedUri;
        }
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        if (uriMatcher.match(uri) != MoodContract.MOODS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = db.update(AUTHORITY_TABLE_NAME, values, where, whereArgs);
        // Observers are notified even when no row matched and count is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        if (uriMatcher.match(uri) != MoodContract.MOODS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = db.delete(AUTHORITY_TABLE_NAME, where, whereArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    private void initialize() {
        // The authority is read at runtime from the manifest entry for this class.
        authority = MapUiUtils.getProviderAuthority(getContext(), WChooseMoodProvider.class);

        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Only the path mood on this authority matches. Anything else yields NO_MATCH, which every
        // entry point rejects.
        uriMatcher.addURI(authority, AUTHORITY_TABLE_NAME, MoodContract.MOODS);
    }
}
