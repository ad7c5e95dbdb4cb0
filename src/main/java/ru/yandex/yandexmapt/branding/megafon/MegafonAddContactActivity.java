/*
 * Backs the contact screen with the legacy Contacts provider. filterList shows people whose
 * display name contains the typed text, sorted by display name. findContacts turns one person's
 * phone rows into MegafonContact entries labelled with that person's name.
 */
package ru.yandex.yandexmapt.branding.megafon;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.Contacts;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContactCursorAdapter;

/**
 * Активити для добавления контактов через устаревший API Contacts.
 */
public class MegafonAddContactActivity extends MegafonAddContactAbstractActivity {

	@Override
	protected void filterList(ListView list, CharSequence filter) {
		StringBuilder selection = null;
		String[] selectionArgs = null;
		
		// Example: the filter ann becomes the argument %ann% for DISPLAY_NAME LIKE ?; a null
		// filter sends no selection and lists everyone.
		if (filter != null) {
			selection = new StringBuilder();
			selection.append(Contacts.People.DISPLAY_NAME);
			selection.append(" LIKE ?");
			selectionArgs = new String[] { "%" + filter.toString() + "%" };
		}
		
		Cursor c = getContentResolver()
				.query(Contacts.People.CONTENT_URI, null, selection == null ? null : selection.toString(),
					selectionArgs, Contacts.People.DISPLAY_NAME);
			// The activity takes over the cursor's lifecycle, so it is not closed here.
			startManagingCursor(c);
		
		ListAdapter adapter = new ContactCursorAdapter(this, c, Contacts.People._ID, Contacts.People.DISPLAY_NAME);
		list.setAdapter(adapter);
	}
	
	@Override
	protected List<MegafonContact> findContacts(ContentResolver contRez, int id) {
		// The first query only fetches the person's name; if no row matches, name stays null and
		// the phone entries carry a null name.
		Cursor c = contRez.query(Contacts.People.CONTENT_URI, null, "people." + Contacts.People._ID + " = ?", new String[] {String.valueOf(id)}, null);
		String name = null;
		if (c.moveToFirst()) {
			name = c.getString(c.getColumnIndex(Contacts.People.NAME));
		}
		c.close();
		
		// The second query fetches every phone row of that person, and each row becomes a
		// MegafonContact built with -1 and 0 around the number and name. No rows give an empty
		// list, which the caller reports as an error.
		c = contRez.query(Contacts.Phones.CONTENT_URI, null, Contacts.Phones.PERSON_ID + " = ?", new String[] {String.valueOf(id)}, null);
	    List<MegafonContact> contacts = new ArrayList<MegafonContact>();

	    if (c.moveToFirst()) {
	        do {
	        	MegafonContact contact = new MegafonContact(-1, c.getString(c.getColumnIndex(Contacts.Phones.NUMBER)), name, 0);
	        	contacts.add(contact);
	        } while (c.moveToNext());
	    }
	    c.close();
	    
	    return contacts;
	}
	
}
