/*
 * Lists the rows of a contacts cursor, one inflated row per person showing the person's name. Each
 * row's view id is set to that person's id, while the item and the item id are only the position.
 */
package unnamed;

import android.app.Activity;
import android.database.Cursor;
import android.provider.Contacts;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The phone book's people for the locator's add screen; a row's view id is the person id.
 */
public class MtsContactAdapter extends BaseAdapter {
    private final Cursor cursor;
    private final LayoutInflater inflater;

    public MtsContactAdapter(Activity activity, Cursor c) {
        cursor = c;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return cursor.getCount();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ym_contact_list_view, null);
        }
        // The one shared cursor is moved on every call so each row reads its own person's columns;
        // a recycled view gets its id and name overwritten.
        cursor.moveToPosition(position);
        convertView.setId(cursor.getInt(cursor.getColumnIndex(Contacts.People._ID)));
        ((TextView) convertView.findViewById(R.id.name))
            .setText(cursor.getString(cursor.getColumnIndex(Contacts.People.NAME)));
        return convertView;
    }
}
