/*
 * Backs the same contact-picking screen with ContactsContract. The list comes from the contacts
 * filter URI and is limited to visible contacts that have a phone number. A tap collects all phone
 * data rows of the chosen contact together with its display name.
 */
package ru.yandex.yandexmapt.branding.megafon;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContactCursorAdapter;

/**
 * Активити для добавления контактов через ContactsContract.
 */
public class MegafonAddContactContractActivity extends MegafonAddContactAbstractActivity {

	/**
	 * Display names are sorted ascending with the provider's localized collation.
	 */
	private static String SORT_ORDER = Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
	private static String[] PROJECTION = new String[] { Contacts._ID, Contacts.DISPLAY_NAME, };
	/**
	 * Keeps only contacts in a visible group whose HAS_PHONE_NUMBER flag is 1.
	 */
	private static String CONTACT_SELECTION = Contacts.IN_VISIBLE_GROUP + " = '" + "1" + "' AND " + Contacts.HAS_PHONE_NUMBER + " = '1'";

	@Override
	protected void filterList(ListView list, CharSequence filter) {
		Cursor c = null;
		String fil = "*";
		// A null or empty filter is replaced with * before being appended to the filter URI as a
		// path segment.
		if (filter != null && filter.length() > 0) {
			fil = filter.toString();
		}
		Uri contactUri = Uri.withAppendedPath(Contacts.CONTENT_FILTER_URI, fil);
		// managedQuery leaves the cursor to the activity, so it is not closed here.
		c = managedQuery(contactUri, PROJECTION, CONTACT_SELECTION, null,
				SORT_ORDER);
		list.setAdapter(new ContactCursorAdapter (this, c, Contacts._ID, Contacts.DISPLAY_NAME));
	}
	
	@Override
	protected List<MegafonContact> findContacts(ContentResolver contRez, int id) {
		// Looks up only the display name; with no match, name stays null.
		Cursor c = contRez.query(Contacts.CONTENT_URI, null, Contacts._ID + " = ?", new String[] {String.valueOf(id)}, null);
		String name = null;
		if (c. moveToFirst()) {
			name = c.getString(c.getColumnIndex(android.provider.ContactsContract.Contacts.DISPLAY_NAME));
		}
		c.close();
		
	    List<MegafonContact> contacts = new ArrayList<MegafonContact>();
		// Data rows are restricted to this contact and the phone MIME type, so other data kinds
		// such as emails are skipped; each row's number becomes one MegafonContact.
		c = contRez.query(ContactsContract.Data.CONTENT_URI, null, 
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.MIMETYPE + " = ?", 
				new String[] { String.valueOf(id), ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE }, null);

	    if (c.moveToFirst()) {
	        do {
	        	MegafonContact contact = new MegafonContact(-1, c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)), name, 0);
	        	contacts.add(contact);
	        } while (c.moveToNext());
	    }
	    c.close();
	    
	    return contacts;
	}
	
}
