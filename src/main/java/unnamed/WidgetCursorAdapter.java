/*
 * Shows each cursor row as one line of text, using column 0 as the view id and column 1 as the
 * text; row views are reused through a TextHolder tag.
 */
package unnamed;

import android.app.Activity;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class WidgetCursorAdapter extends BaseAdapter {

    private Cursor cursor;
    private LayoutInflater inflater;

    public WidgetCursorAdapter(Activity context, Cursor c) {
        this.cursor = c;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // No cursor means no rows.
        return cursor != null ? cursor.getCount() : 0;
    }

    /**
     * The position serves as both item and id; the row's column-0 value goes on the view id
     * instead.
     */
    @Override
    public Object getItem(int pos) {
        return pos;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        TextHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.w_item_text, null);
            holder = new TextHolder();
            holder.text = (TextView) view.findViewById(R.id.text);

            view.setTag(holder);
        }
        else {
            holder = (TextHolder) view.getTag();
        }

        // The cursor must have an int in column 0 and a string in column 1.
        cursor.moveToPosition(pos);
        view.setId(cursor.getInt(0));
        holder.text.setText(cursor.getString(1));

        return view;
    }
}
