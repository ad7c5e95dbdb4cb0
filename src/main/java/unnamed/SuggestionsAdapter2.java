/*
 * Stores search queries in a content provider and offers them back as drop-down suggestions.
 * saveQuery inserts a query with a lower-case copy and the current time. create runs the first
 * query, newest first, and wraps the cursor in the adapter. As the user types,
 * runQueryOnBackgroundThread filters the lower-case column and returns a new cursor, which
 * replaces the old one through changeCursor. The activity registers each cursor the adapter itself
 * queries, and changeCursor unregisters the outgoing one. Rows show column 1 of PROJECTION, the
 * query text.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.Filterable;
import android.widget.TextView;

public class SuggestionsAdapter2 extends CursorAdapter implements Filterable {
    /**
     * Sorting by date descending puts the most recently saved query first. The activity serves as
     * both the context and the owner of the cursor.
     */
    public static SuggestionsAdapter2 create(final Activity activity) {
        final Cursor cursor = activity.getContentResolver().query(
            SuggestionsContract.CONTENT_URI,
            SuggestionsContract.PROJECTION,
            SuggestionsContract.COLUMN_QUERY, null, SuggestionsContract.COLUMN_DATE + " DESC");
        final SuggestionsAdapter2 adapter =
            new SuggestionsAdapter2(activity, SuggestionsContract.CONTENT_URI, cursor);
        return adapter;
    }

    /**
     * Returns the row URI from the insert, or null for a null query without touching the provider.
     * SuggestionsDatabaseHelper declares the query column UNIQUE ON CONFLICT REPLACE, so an insert
     * that reaches that table replaces an existing row with the same text and gives it the new
     * date.
     */
    public static Uri saveQuery(final Context context, final String query) {
        if (query == null) {
            return null;
        }
        final ContentValues values = new ContentValues();
        values.put(SuggestionsContract.COLUMN_QUERY, query);
        // toLowerCase uses the default locale, as the filter does for the constraint, so both
        // sides are lower-cased the same way before matching.
        values.put(SuggestionsContract.COLUMN_QUERY_LOWER, query.toLowerCase());
        values.put(SuggestionsContract.COLUMN_DATE, Long.valueOf(System.currentTimeMillis()));
        return context.getContentResolver().insert(SuggestionsContract.CONTENT_URI, values);
    }

    private ContentResolver contentResolver;
    private final Uri uri;
    private Activity activity;

    public SuggestionsAdapter2(final Activity activity, final Uri uri, final Cursor cursor) {
        super(activity, cursor);
        this.activity = activity;
        contentResolver = activity.getContentResolver();
        // Only this first cursor is registered here; cursors produced by filtering are registered
        // in runQueryOnBackgroundThread.
        activity.startManagingCursor(cursor);
        this.uri = uri;
    }

    /**
     * The adapter closes the old cursor, so the activity stops managing it first: the activity
     * would requery it, closed, when it restarts.
     */
    @Override
    public void changeCursor(final Cursor cursor) {
        activity.stopManagingCursor(getCursor());
        super.changeCursor(cursor);
    }

    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {
        ((TextView)view).setText(cursor.getString(1));
    }

    @Override
    public CharSequence convertToString(final Cursor cursor) {
        // Column 1 is COLUMN_QUERY in PROJECTION order. This string is what the text field
        // receives when a suggestion is picked.
        return cursor.getString(1);
    }

    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        final TextView textView = (TextView) LayoutInflater.from(context)
            .inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        textView.setText(cursor.getString(1));
        return textView;
    }

    @Override
    public Cursor runQueryOnBackgroundThread(final CharSequence constraint) {
        Cursor cursor;
        if (getFilterQueryProvider() != null) {
            cursor = getFilterQueryProvider().runQuery(constraint);
        } else {
            // With no FilterQueryProvider and a null constraint, selection stays null and every
            // saved query is listed.
            String selection = null;
            String [] selectionArgs = null;
            if (constraint != null) {
                StringBuilder whereClause = new StringBuilder();
                whereClause.append(SuggestionsContract.COLUMN_QUERY_LOWER).append(" GLOB ?");
                selection = whereClause.toString();
                // GLOB is case-sensitive, which is why both the column and the pattern are
                // lower-case. Typing "Cafe" gives the argument "*cafe*", which matches any stored
                // lower-case query containing "cafe".
                selectionArgs = new String [] {"*" + constraint.toString().toLowerCase() + "*"};
            }
            cursor = contentResolver.query(
                    uri,
                    SuggestionsContract.PROJECTION,
                    selection,
                    selectionArgs, SuggestionsContract.COLUMN_DATE + " DESC");
            if (cursor != null) {
                // Registering the cursor here lets it be tracked like the initial one, so
                // changeCursor can later unregister it. Cursors returned by a FilterQueryProvider
                // are not registered.
                activity.startManagingCursor(cursor);
            }
        }
        return cursor;
    }
}
