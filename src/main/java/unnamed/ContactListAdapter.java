/*
 * Same row-binding scheme as the cursor adapter, but with a fixed row layout and the list dialog's
 * id and number columns. Each row shows the number and carries the row id as its view id.
 */
package unnamed;

import android.app.Activity;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class ContactListAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private Cursor cursor;

    private CharSequence title;

    public ContactListAdapter(Activity activity, Cursor cursor) {
        super();
        this.cursor = cursor;
        inflater = LayoutInflater.from(activity);
    }

    public int getCount() {
        return cursor.getCount();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        ContactListRowHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.megafon_contact_list_item, null);
            holder = new ContactListRowHolder();
            holder.nameView = (TextView)view.findViewById(R.id.megafon_contact);
            view.setTag(holder);
        }
        else {
            holder = (ContactListRowHolder)view.getTag();
        }

        cursor.moveToPosition(position);
        // With the list dialog's cursor, this id is the contact's index in that dialog's list, so
        // a view id maps back to a list position.
        view.setId(cursor.getInt(cursor.getColumnIndex(MegafonContactListDialog.ID_COLUMN)));
        holder.nameView.setText(cursor.getString(cursor.getColumnIndex(MegafonContactListDialog.NUMBER_COLUMN)));

        return view;
    }

}
