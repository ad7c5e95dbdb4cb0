/*
 * Stores, deletes and reads per-widget key/value settings through the content provider at
 * WidgetsContract.CONTENT_URI, and shows that provider's rows in a single-line dropdown. The
 * static helpers each get a ContentResolver from the given Context and build a selection from the
 * widget id and, where given, the key. The adapter callbacks draw cursor column 1 as text and
 * return the same column as the completion string, so the list entry and the chosen text always
 * match.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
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

public class WidgetDataAdapter extends CursorAdapter implements Filterable {

    /**
     * Runs the query on the calling thread and hands the resulting cursor straight to the new
     * adapter; no sort order is requested.
     */
    public static WidgetDataAdapter createAdapter(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(WidgetsContract.CONTENT_URI, WidgetsContract.DEFAULT_PROJECTION, "widget_id", null, null);
        return new WidgetDataAdapter(context, WidgetsContract.CONTENT_URI, cursor);
    }

    public WidgetDataAdapter(Context context, Uri contentUri, Cursor c) {
        super(context, c);
    }

    public static Uri insertSetting(Context context, String widget_id, String key, String value) {
        Uri result = null;
        // A null key or value skips the provider entirely and returns null; a null widget_id is
        // still written as given.
        if (key != null && value != null) {
            ContentValues values = new ContentValues();
            values.put("widget_id", widget_id);
            values.put("widget_key", key);
            values.put("widget_value", value);

            ContentResolver resolver = context.getContentResolver();
            result = resolver.insert(WidgetsContract.CONTENT_URI, values);
        }
        return result;
    }

    public static Uri deleteWidgetSettings(Context context, int widget_id) {
        return deleteWidgetSetting(context, widget_id, null);
    }

    /**
     * A null or empty key deletes every setting of the widget; otherwise only that key goes. For
     * example, widget 5 and key "action.color" bind the arguments {"5", "action.color"}.
     */
    public static Uri deleteWidgetSetting(Context context, int widget_id, String key) {
        String where;
        String[] selectionArgs;
        if ((key == null) || key.equals("")) {
            where = "widget_id = ?";
            selectionArgs = new String[]{String.valueOf(widget_id)};
        } else {
            where = "widget_id = ? AND widget_key = ?";
            selectionArgs = new String[]{String.valueOf(widget_id), key};
        }
        ContentResolver resolver = context.getContentResolver();
        int result = resolver.delete(WidgetsContract.CONTENT_URI, where, selectionArgs);
        Uri uri = null;
        // When rows were deleted, the returned URI carries the deleted-row count as its appended
        // id, and a change is announced on that URI; when nothing matched, null is returned and no
        // one is notified.
        if (result > 0) {
            uri = ContentUris.withAppendedId(WidgetsContract.CONTENT_URI, result);
            resolver.notifyChange(uri, null);
        }
        return uri;
    }

    /**
     * A null key returns a null cursor without querying; any cursor returned belongs to the
     * caller, who must close it.
     */
    public static Cursor querySetting(Context context, String widgetId, String key) {
        Cursor cursor = null;
        if (key != null) {
            String where = "widget_id = ? AND widget_key = ?";
            String[] selectionArgs = new String[]{widgetId, key};
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(WidgetsContract.CONTENT_URI, WidgetsContract.DEFAULT_PROJECTION, where, selectionArgs, null);
        }
        return cursor;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // The platform dropdown layout has a TextView as its root, so the cast holds; attachToRoot
        // is false because the adapter's list view attaches the row itself.
        final TextView view = (TextView) inflater.inflate(
                android.R.layout.simple_dropdown_item_1line, parent, false);
        view.setText(cursor.getString(1));
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView)view).setText(cursor.getString(1));
    }

    /**
     * Returning the displayed column means picking a suggestion fills the field with exactly the
     * text the row showed.
     */
    @Override
    public CharSequence convertToString(Cursor cursor) {
        return cursor.getString(1);
    }
}
