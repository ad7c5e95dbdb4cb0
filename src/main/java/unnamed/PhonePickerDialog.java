/*
 * Lets the user pick one of a person's phone numbers. setPersonId must be called before the dialog
 * starts, since onStart builds the title and the phone list from that id. onItemClick then turns
 * the chosen row into a new contact on the activity and opens dialog 2.
 */
package unnamed;

import android.database.Cursor;
import android.provider.Contacts;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import ru.yandex.yandexmapt.branding.mts.MtsActivity;
import ru.yandex.yandexmapt.branding.mts.MtsContact;

/**
 * Диалоговое окно выбора телефона
 */
public class PhonePickerDialog extends ContactDialog implements AdapterView.OnItemClickListener {
    private ListView phoneList;
    /**
     * Stays 0 until setPersonId is called.
     */
    private int personId;

    public PhonePickerDialog(MtsActivity activity) {
        super(activity);

        this.activity = activity;

        setContentView(R.layout.ym_contact_phone_picker);
        setCancelable(true);
		
        phoneList = (ListView) findViewById(R.id.phoneList);
        phoneList.setOnItemClickListener(this);
    }
	
    @Override
    protected void onStart() {
        setTitle(getPersonName(activity.getContentResolver(), personId));
        final Cursor cph =
            activity.getContentResolver().query(
                Contacts.Phones.CONTENT_URI,
                null,
                "person = ?",
                new String[] {
                    String.valueOf(personId)
                },
                null);
        // The activity manages this cursor, so the cursor follows the activity lifecycle rather
        // than being closed here.
        activity.startManagingCursor(cph);
        phoneList.setAdapter(new PhoneListAdapter(activity, cph));
    }
	
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long duration) {
        // Rows are recognised by the type of their root view; clicks on other views are ignored.
        if (view instanceof LinearLayout) {
            final String pname = getPersonName(activity.getContentResolver(), personId);
            // The view id holds the phone row id set by PhoneListAdapter.
            final String pphone = getPhoneNumber(activity.getContentResolver(), view.getId());
            activity.setContact(new MtsContact("", pphone, pname, 5, 0, "", 0));
            dismiss();
            activity.showDialog(2);
        }
    }

    public void setPersonId(int personId) {
        this.personId = personId;
    }
}
