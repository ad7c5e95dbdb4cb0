/*
 * Screen that lists address-book contacts, filters them by the text typed in the search field, and
 * turns a tapped row into one or more MegafonContact entries. Subclasses supply the actual queries
 * through filterList and findContacts. A tap on a contact with one phone number opens the
 * add-contact dialog for it, several numbers open a list dialog to choose from, and none shows an
 * error. The chosen contact and the found list survive recreation through the instance-state
 * Bundle.
 */
package ru.yandex.yandexmapt.branding.megafon;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexmapt.R;

import unnamed.AddContactDialog;
import unnamed.MegafonContactListDialog;

/**
 * Базовая активинь для добавления номеров телефонов.
 */
public abstract class MegafonAddContactAbstractActivity extends MegafonActivity implements TextWatcher, AdapterView.OnItemClickListener {

	protected ListView listView;
	protected EditText searchField;
	protected CharSequence filter;
	protected List<MegafonContact> contacts;
	protected Context activityContext;
	
	private static final String CONTACTS_LIST_KEY = "megafon_contacts_list";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.megafon_add_contact);
		
		// State is restored before refreshList, so the contact and list found before recreation
		// are available to the dialogs again.
		if (savedInstanceState != null) {
			contact = savedInstanceState.<MegafonContact> getParcelable(CURRENT_CONTACT_KEY);
			contacts = savedInstanceState.<MegafonContact> getParcelableArrayList(CONTACTS_LIST_KEY);
		}
		
		searchField = (EditText) findViewById(R.id.megafon_add_filter);
		searchField.addTextChangedListener(this);
		
		listView = (ListView)findViewById(R.id.addressList);
		listView.setOnItemClickListener(this);
		// A view returns no handler until it is attached to a window, so handler may still be null
		// here; it is read again before later toasts and dialogs.
		handler = listView.getHandler();
		
		// Starts unfiltered; onTextChanged replaces this, and refreshList on later resumes reuses
		// the last typed text.
		filter = null;
		activityContext = this;
		
		refreshList();
	}
	
	/**
	 * Получить контакт телефонной книги на основе идентификатора контакта.
	 *  
	 * @param contentResolver ресолвер тел. книги
	 * @param id идентификатор
	 * @return контакт
	 */
	protected abstract List<MegafonContact> findContacts(ContentResolver contentResolver, int id);

	/** 
	 * Заполнить список.
	 * 
	 * @param list список
	 * @param filter фильтр
	 */
	protected abstract void filterList(ListView list, CharSequence filter);
	
	@Override
	public void refreshList() {
		filterList(listView, filter);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		if (outState != null) {
			outState.putParcelable(CURRENT_CONTACT_KEY, contact);
			if (contacts != null) {
				// Copied because putParcelableArrayList takes an ArrayList, while contacts may be
				// any List implementation.
				outState.putParcelableArrayList(CONTACTS_LIST_KEY, new ArrayList<MegafonContact>(contacts));
			}
		}
	}
	
	@Override
	public boolean onSearchRequested() {
		return false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The list is filtered with the new text first, and then the text is kept for the next
		// refreshList.
		filterList(listView, s);
		this.filter = s;
	}

	@Override
	public void afterTextChanged(Editable s) { }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (view instanceof LinearLayout) {

			// The tapped row's view id is passed to the subclass lookup as the contact id.
			contacts = findContacts(getContentResolver(), (int)view.getId());
			
			if (contacts == null || contacts.size() == 0) {
				handler = listView.getHandler();
				showToast(R.string.megafon_error);
				return;
			}
			
			// Example: a contact with two phone numbers yields two entries, so the list dialog
			// opens and contact is left unchanged; with exactly one entry, that entry becomes the
			// current contact before the add dialog opens.
			if (contacts.size() > 1) {
				showDialog(CODE_FOUR);
				return;
			} else {
				this.contact = contacts.get(0);
			}
			
			showDialog(CODE_TWO);
		}
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Managed dialogs are created once per id, so the current contact or list is pushed in
		// here before every showing.
		switch(id) {
			case CODE_TWO:
				((AddContactDialog)dialog).setContact(this.contact);
				break;
			case CODE_FOUR:
				((MegafonContactListDialog)dialog).setContacts(contacts);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		handler = listView.getHandler();
		
		switch(id) {
			case CODE_TWO:
				dialog = new AddContactDialog(this);
				break;
			case CODE_FOUR:
				dialog = new MegafonContactListDialog(this);
				break;
		}
		// Ids other than CODE_TWO and CODE_FOUR yield null.
		return dialog;
	}
	
}
