package ru.yandex.yandexmapt.suggest;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import ru.yandex.yandexmapkit.utils.GeoPoint;

import unnamed.SuggestDatabaseHelper;

/**
 * Suggestions for the search field, from the history of queries kept in
 * yandexsuggest_history.db (table suggest: suggest_text_1, text_lower, suggest_text_2, time).
 * <p>
 * A query whose selection argument is empty lists the whole history, newest first. Any other
 * argument lists the entries whose lower-case text has a word starting with it. Rows have the
 * columns _id, suggest_text_1 and suggest_text_2. An insert adds suggest_text_1 (and optionally
 * suggest_text_2) to the history.
 */
public class YandexSuggestProvider extends ContentProvider {

    public static final Uri CONTENT_URI = Uri.parse("content://ru.yandex.yandexmapt.suggest/suggest");

    private static final String TABLE = "suggest";
    private static final String COLUMNS = "rowid AS _id, " + SearchManager.SUGGEST_COLUMN_TEXT_1 + ", "
            + SearchManager.SUGGEST_COLUMN_TEXT_2;

    /**
     * Where the user is and the visible map, as the search field last gave them. Only the history
     * is searched here, so they do not change the rows.
     */
    private static GeoPoint location;
    private static GeoPoint[] locations;

    /**
     * Static so clearHistory can reach it. It is set only in onCreate, so clearHistory needs the
     * provider created first.
     */
    private static SuggestDatabaseHelper dbHelper;

    public static void setLocation(GeoPoint location, GeoPoint[] locations) {
        YandexSuggestProvider.location = location;
        YandexSuggestProvider.locations = locations;
    }

    /**
     * Forgets every search the user made (settings, "clear search history"), through the helper of
     * the provider the app created at its start.
     */
    public static void clearHistory() {
        dbHelper.getWritableDatabase().delete(TABLE, null, null);
    }

    @Override
    public boolean onCreate() {
        dbHelper = new SuggestDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only the first selection argument is used. Selection, projection and sortOrder are
        // ignored.
        String text = selectionArgs != null && selectionArgs.length > 0 ? selectionArgs[0] : null;
        // Null, missing or blank text lists the whole history rather than nothing.
        if (text == null || text.trim().length() == 0) {
            return dbHelper.getReadableDatabase().rawQuery(
                    "SELECT " + COLUMNS + " FROM " + TABLE + " ORDER BY time DESC", null);
        }
        // Lower-cased to match text_lower, with * appended so MATCH treats it as a word prefix: "
        // Cafe " becomes "cafe*".
        return dbHelper.getReadableDatabase().rawQuery(
                "SELECT " + COLUMNS + " FROM " + TABLE + " WHERE text_lower MATCH ? ORDER BY time DESC",
                new String[]{text.trim().toLowerCase() + "*"});
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // suggest_text_1 is required, because without it toLowerCase throws NullPointerException.
        String text = values.getAsString(SearchManager.SUGGEST_COLUMN_TEXT_1);
        ContentValues row = new ContentValues();
        row.put(SearchManager.SUGGEST_COLUMN_TEXT_1, text);
        row.put("text_lower", text.toLowerCase());
        row.put(SearchManager.SUGGEST_COLUMN_TEXT_2, values.getAsString(SearchManager.SUGGEST_COLUMN_TEXT_2));
        // This time orders the history newest first in query.
        row.put("time", System.currentTimeMillis());
        // insert returns -1 on failure, which still yields a URI ending in -1.
        long id = dbHelper.getWritableDatabase().insert(TABLE, null, row);
        return Uri.withAppendedPath(CONTENT_URI, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every entry, as clearHistory does.
        return dbHelper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return dbHelper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
