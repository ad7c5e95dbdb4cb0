/*
 * Adapts a cursor to a list view. Each row shows the value of the name column, and the row view's
 * id is set to the value of the id column. Row views are reused through a holder kept in the view
 * tag, so each view's text views are looked up only once. The activity is used only to get the
 * layout inflater.
 */
package unnamed;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ru.yandex.yandexmapt.branding.megafon.MegafonAddContactAbstractActivity;

public class ContactCursorAdapter extends BaseAdapter {

    private Cursor cursor;

    private LayoutInflater inflater;

    private String idColumn;

    private String nameColumn;

    public ContactCursorAdapter(
            MegafonAddContactAbstractActivity addContactAbstractActivity,
            Cursor cursor,
            String idColumn,
            String nameColumn) {
        super();
        this.cursor = cursor;
        this.idColumn = idColumn;
        this.nameColumn = nameColumn;
        inflater = LayoutInflater.from(addContactAbstractActivity);
    }

    public int getCount() {
        return cursor.getCount();
    }

    /**
     * Both the item and the id are just the position; the row's real id is set on the row view
     * instead.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        ContactRowHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.megafon_contact_item, null);
            holder = new ContactRowHolder();
            holder.nameView = (TextView)view.findViewById(R.id.name);
            holder.phoneView = (TextView)view.findViewById(R.id.phone);
            view.setTag(holder);
        }
        else {
            holder = (ContactRowHolder)view.getTag();
        }

        // This moves the shared cursor, so after each call the cursor sits on the last row drawn.
        cursor.moveToPosition(position);
        // idColumn and nameColumn must name columns of this cursor, since their indexes are looked
        // up by name on every call.
        view.setId(cursor.getInt(cursor.getColumnIndex(idColumn)));
        holder.nameView.setText(cursor.getString(cursor.getColumnIndex(nameColumn)));

        return view;
    }

}
