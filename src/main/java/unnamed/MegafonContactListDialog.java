/*
 * Lists the contacts given through setContacts in a dialog. A tap hands the chosen contact to the
 * activity and opens dialog 2. setContacts must be called before the dialog starts, because
 * onStart reads the list to set the title from the first contact's address and to build the rows.
 */
package unnamed;

import android.database.MatrixCursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

import ru.yandex.yandexmapt.branding.megafon.MegafonActivity;
import ru.yandex.yandexmapt.branding.megafon.MegafonContact;

public class MegafonContactListDialog extends MegafonNavigatorDialog implements AdapterView.OnItemClickListener {

    static String ID_COLUMN = "id";
    static String NUMBER_COLUMN = "number";

    private List<MegafonContact> contacts;

    private ListView listView;

    public MegafonContactListDialog(MegafonActivity activity) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.megafon_contact_list_dialog);
        setCancelable(true);
        listView = (ListView)findViewById(R.id.megafon_contacts);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onStart() {
        if (this.contacts != null && this.contacts.size() > 0) {
            setTitle(this.contacts.get(0).getAddress());
        }

        // Each row's id is its index in contacts and its number is the contact's title, so a
        // tapped position maps straight back to the list. An empty list gives no rows, while a
        // null list throws NullPointerException in the loop.
        MatrixCursor cursor = new MatrixCursor(new String[] { ID_COLUMN, NUMBER_COLUMN });
        for (int i = 0; i < this.contacts.size(); i++) {
            MegafonContact contact = this.contacts.get(i);
            cursor.addRow(new String[] { String.valueOf(i), contact.getTitle() });
        }

        // Hands the cursor to the activity, so it is managed along with the activity's lifecycle.
        activity.startManagingCursor(cursor);

        ContactListAdapter adapter = new ContactListAdapter(activity, cursor);
        listView.setAdapter(adapter);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on views that are not a LinearLayout are ignored.
        if (view instanceof LinearLayout) {
            MegafonContact chosenContact = this.contacts.get(position);
            activity.setContact(chosenContact);
            dismiss();
            // The chosen contact is set on the activity first, so it is already in place when
            // dialog 2 is shown.
            activity.showDialog(2);
        }
    }

    public void setContacts(List<MegafonContact> contacts) {
        this.contacts = contacts;
    }

}
