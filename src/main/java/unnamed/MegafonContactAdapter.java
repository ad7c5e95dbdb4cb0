package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.yandex.yandexmapt.branding.megafon.MegafonNavigatorActivity;

/**
 * Adapter over the megafon_contacts rows (MegafonContactsContract.PROJECTION). Each row is a
 * vertical LinearLayout, made in code, holding the nick above the phone; its view id is the
 * contact's _id, which MegafonNavigatorActivity.onItemClick reads back through MegafonContactsDao.
 */
public class MegafonContactAdapter extends CursorAdapter {

    public MegafonContactAdapter(MegafonNavigatorActivity activity, Cursor cursor) {
        // With autoRequery false, the adapter does not requery on content changes. A fresh cursor
        // must be supplied.
        super(activity, cursor, false);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        TextView nickView = new TextView(context);
        nickView.setTextAppearance(context, android.R.style.TextAppearance_Large);
        TextView phoneView = new TextView(context);
        // The order matters: bindView reads child 0 as the nick and child 1 as the phone.
        row.addView(nickView);
        row.addView(phoneView);
        return row;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        LinearLayout row = (LinearLayout) view;
        // Set on every bind because rows are recycled across contacts. The _id is read as an int.
        row.setId(cursor.getInt(MegafonContactsContract.INDEX_ID));
        ((TextView) row.getChildAt(0)).setText(cursor.getString(MegafonContactsContract.INDEX_NICK));
        ((TextView) row.getChildAt(1)).setText(cursor.getString(MegafonContactsContract.INDEX_PHONE));
    }
}
