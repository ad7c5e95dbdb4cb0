/*
 * Adapter that lists the phone numbers in a platform Contacts.Phones cursor, one number per row,
 * with views recycled through a PhoneViewHolder kept in the tag.
 */
package unnamed;

import android.app.Activity;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * List adapter to show contact's phone numbers
 */

class PhoneListAdapter extends BaseAdapter {
    private Cursor cursor;
    private LayoutInflater inflater;

    public PhoneListAdapter(Activity activity, Cursor c) {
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
        PhoneViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ym_contact_phone_view, null);

            holder = new PhoneViewHolder();
            holder.numberView = (TextView) convertView.findViewById(R.id.phoneNumber);
            convertView.setTag(holder);
        } else {
            holder = (PhoneViewHolder) convertView.getTag();
        }

        // Column positions are looked up by name for each row, so the cursor only needs _id and
        // number columns, in any order.
        cursor.moveToPosition(position);
        // The phone row id goes into the view id; PhonePickerDialog reads it back on click to
        // fetch the number.
        convertView.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        holder.numberView.setText(cursor.getString(cursor.getColumnIndex("number")));
		
        return convertView;
    }
}
