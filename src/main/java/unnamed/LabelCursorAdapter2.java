/*
 * Shows label names from a cursor in a simple list row, and getItem turns the row at a position
 * back into a Label built from the name, coordinate and address columns. The cursor starts out
 * null, so it must be supplied later, for example through changeCursor, before any rows appear.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapt.labels.Label;

public class LabelCursorAdapter2 extends ResourceCursorAdapter  {
    public LabelCursorAdapter2(final Context context) {
        // Passes no cursor and turns autoRequery off, so the list stays empty until a cursor is
        // set.
        super(context, R.layout.search_list_item, null, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final String name = cursor.getString(1);
        TextView textView = (TextView) view.findViewById(R.id.title);
        textView.setText(name);
    }

    @Override
    public Object getItem(int position) {
        Cursor cursor = this.getCursor();
        Label label = null;

        // moveToPosition moves the adapter's own cursor; a missing cursor or an out-of-range
        // position yields null.
        if (cursor != null && cursor.moveToPosition(position)) {
            // columns: 1 = name, 3 = latitude, 4 = longitude, 7 = address
            final String name = cursor.getString(1);

            // Coordinates are stored as text, so a null or non-numeric value makes parseDouble
            // throw out of getItem.
            final double latitude = Double.parseDouble(cursor.getString(3));
            final double longitude = Double.parseDouble(cursor.getString(4));
            final GeoPoint geoPoint = new GeoPoint(latitude, longitude);

            final String address = cursor.getString(7);

            label = new Label(0, name, null, geoPoint, address, null);
        }

        return label;
    }
}
