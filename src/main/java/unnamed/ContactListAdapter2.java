/*
 * List adapter that turns rows of the contacts table into a name line and a detail line. Each row
 * is read from the cursor by the fixed column indexes of MtsContactsContract, so the cursor must
 * use the PROJECTION order. Row views are recycled through a ContactViewHolder kept in the view's
 * tag.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Адаптер для списка контактов
 */

public class ContactListAdapter2 extends BaseAdapter {
    private final String suffixText;
    private final String emptyText;
    private Cursor cursor;
    private LayoutInflater inflater;
	
    public ContactListAdapter2(Activity activity, Cursor c) {
        cursor = c;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
        suffixText = activity.getResources().getString(R.string.contact_list_status_pending);
        emptyText = activity.getResources().getString(R.string.contact_list_empty);		
	}
	
    @Override
    public int getCount() {
        return cursor.getCount();
    }

    /**
     * Items are just their positions; row data comes from the cursor or from the view id.
     */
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
        ContactViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ym_contact_list_view, null);

            holder = new ContactViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.detailView = (TextView) convertView.findViewById(R.id.detail);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }

        if (cursor.getCount() > 0) {
            // Row views are reused, so each field is set again here, text and color alike.
            cursor.moveToPosition(position);

            // The table's _id goes into the view id, so the row's database id travels with the
            // view.
            convertView.setId(cursor.getInt(MtsContactsContract.ID_INDEX));
            holder.nameView.setText(cursor.getString(MtsContactsContract.NICK_INDEX));

            final String phoneNumber = cursor.getString(MtsContactsContract.PHONE_INDEX);
            // Any non-zero authorized value counts as active.
            final boolean isActive = cursor.getInt(MtsContactsContract.AUTHORIZED_INDEX) != 0;
            if (!isActive) {
                // Inactive rows show the phone, a space and the pending suffix, e.g. "+7900"
                // becomes "+7900 " followed by the suffix; with no phone, only the suffix is
                // shown.
                holder.detailView.setText(new StringBuilder().append(phoneNumber != null ? phoneNumber + " " : "").append(suffixText).toString());
                holder.nameView.setTextColor(0xff777777);
                holder.detailView.setTextColor(0xff777777);
            } else {
                holder.detailView.setText(phoneNumber);
                holder.nameView.setTextColor(0xff000000);
                holder.detailView.setTextColor(0xff000000);
            }
        } else {
            // With an empty cursor, only the name line is set, to the empty-list text.
            holder.nameView.setText(emptyText);
        }
		
        return convertView;
    }
}
