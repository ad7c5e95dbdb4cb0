/*
 * Exercises three of the app's SQLite providers through the application's ContentResolver, each
 * test building its URI from an authority and a path. The tests insert rows and read them back
 * through the contract projections, and they check updates, deletes, rejected URIs and MIME types.
 * The names helper collects one column from a cursor and closes it. A plain Application is
 * configured, so only the providers the manifest declares are set up, and no app startup code
 * runs.
 */
package ru.yandex.yandexmapt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.LabelsContract;
import unnamed.RouteHistoryContract;
import unnamed.SuggestionsContract;

/**
 * The SQLite providers of the manifest, reached through a ContentResolver by their authorities.
 * The first call creates the provider, which reads its authority back for the contracts' URIs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProvidersTest {

    private ContentResolver resolver() {
        // Looked up on every call; all of it goes through the same application context.
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Joins the column's values, each followed by ';', so one row "Work" gives "Work;" and no rows
     * give "". It closes the cursor, so callers can pass a query result straight in.
     */
    private static String names(Cursor c, int column) {
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) {
            sb.append(c.getString(column)).append(';');
        }
        c.close();
        return sb.toString();
    }

    @Test
    public void bookmarksInsertQueryRenameDelete() {
        Uri uri = Uri.parse("content://ru.yandex.yandexmapt.labels/mylabels");
        ContentValues v = new ContentValues();
        v.put(LabelsContract.nameColumn, "Home");
        v.put(LabelsContract.nameLowerColumn, "home");
        v.put(LabelsContract.latColumn, 55751244L);
        v.put(LabelsContract.lonColumn, 37618423L);
        Uri row = resolver().insert(uri, v);
        // In a new database the first row gets _id 1, so the returned URI is the contract's
        // content URI plus "/1", and the update and delete below select that id.
        assertEquals(LabelsContract.contentUri + "/1", row.toString());

        ContentValues rename = new ContentValues();
        rename.put(LabelsContract.nameColumn, "Work");
        assertEquals(1, resolver().update(uri, rename, "_id=?", new String[] {"1"}));
        // Column 1 of the labels projection holds the name, so the rename shows up as "Work;".
        assertEquals("Work;", names(resolver().query(uri, LabelsContract.projection, null, null, null), 1));

        assertEquals(1, resolver().delete(uri, "_id=?", new String[] {"1"}));
        assertEquals("", names(resolver().query(uri, LabelsContract.projection, null, null, null), 1));
        // The directory URI maps to the contract's list content type.
        assertEquals(LabelsContract.contentType, resolver().getType(uri));
    }

    @Test
    public void routeHistoryKeepsWaypointsAndRejectsRowUris() {
        Uri uri = Uri.parse("content://ru.yandex.yandexmapt.routes/routehistory");
        ContentValues v = new ContentValues();
        v.put(RouteHistoryContract.COLUMN_GEOCODE_NAME, "Tverskaya 1");
        v.put(RouteHistoryContract.COLUMN_DATE, 2L);
        Uri row = resolver().insert(uri, v);
        assertEquals(RouteHistoryContract.CONTENT_URI + "/1", row.toString());
        assertEquals("Tverskaya 1;",
                names(resolver().query(uri, RouteHistoryContract.PROJECTION, null, null, "date DESC"), 1));
        try {
            // This provider serves only its directory URI: a row URI such as ".../routehistory/1"
            // throws IllegalArgumentException rather than deleting anything.
            resolver().delete(row, null, null);
            fail("a row URI is not served");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("Unknown URI"));
        }
        // Deleting through the directory URI with no selection removes every row, here the single
        // one.
        assertEquals(1, resolver().delete(uri, null, null));
    }

    @Test
    public void commentSuggestionsReplaceTheSameQuery() {
        Uri uri = Uri.parse("content://ru.yandex.yandexmapt.userspoints/upointssugg");
        // Inserts the same query twice, with dates 1 and 2; the provider keeps one row for it
        // rather than two.
        for (long date = 1; date <= 2; date++) {
            ContentValues v = new ContentValues();
            v.put(SuggestionsContract.COLUMN_QUERY, "Pothole");
            v.put(SuggestionsContract.COLUMN_QUERY_LOWER, "pothole");
            v.put(SuggestionsContract.COLUMN_DATE, date);
            resolver().insert(uri, v);
        }
        Cursor c = resolver().query(uri, SuggestionsContract.PROJECTION, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        // Column 3 of the suggestions projection holds the date, and the surviving row has 2, the
        // one from the later insert.
        assertEquals(2L, c.getLong(3));
        c.close();
        assertEquals(SuggestionsContract.CONTENT_TYPE, resolver().getType(uri));
    }
}
