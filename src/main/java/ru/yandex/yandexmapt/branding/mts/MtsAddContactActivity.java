/*
 * Lets the user pick a phonebook person, filtered by the text typed in the name field, and then a
 * number of that person. A tap looks up the person's numbers: one number opens dialog 2 for that
 * contact, and several open dialog 4 to choose among them. addContact is overridden so that,
 * instead of sending an SMS, it returns nick, phone and color to the calling activity as its
 * result; Back returns RESULT_CANCELED. The inherited network flow still starts on first resume,
 * but both of its hooks do nothing here.
 */
package ru.yandex.yandexmapt.branding.mts;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Contacts;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

import ru.yandex.yandexmapt.R;

import unnamed.MtsContactAdapter;
import unnamed.MtsContactDialog;
import unnamed.ContactDialog;
import unnamed.PhonePickerDialog;

public class MtsAddContactActivity extends MtsActivity implements TextWatcher, AdapterView.OnItemClickListener {
  private EditText nameField;
  private ListView contactList;
  /**
   * The last typed text, reused by refreshList. Null means the list is unfiltered.
   */
  private CharSequence lastFilter;
  /**
   * The tapped row's view id, handed to PhonePickerDialog each time dialog 4 is prepared.
   */
  private int selectedContactId;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.add_contact);

    nameField = (EditText) findViewById(R.id.nameField);
    nameField.addTextChangedListener(this);

    contactList = (ListView) findViewById(R.id.contactList);
    contactList.setOnItemClickListener(this);

    lastFilter = null;
    refreshList();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result;
    // Back returns a cancelled result instead of the parent's navigation to the map.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      setResult(RESULT_CANCELED);
      finish();
      result = true;
    } else {
      result = super.onKeyDown(keyCode, event);
    }
    return result;
  }

  @Override
  public void addContact(String phone, String nick, int color) {
    Intent intent = new Intent();
    intent.putExtra("mts.contact.nick", nick);
    intent.putExtra("mts.contact.phone", phone);
    intent.putExtra("mts.contact.color", color);
    setResult(RESULT_OK, intent);
    finish();
  }

  public void refreshList() {
    loadContacts(contactList, lastFilter);
  }


  @Override
  protected void onStatusChanged(int status) {
    // empty
  }

  @Override
  protected void onContactsReady() {
    // empty
  }

  @Override
  public void beforeTextChanged(final CharSequence s, final int i, final int i1, final int i2) {

  }

  @Override
  public void onTextChanged(final CharSequence s, final int i, final int i1, final int i2) {
    // Every keystroke re-queries the provider. Typing "an", for example, filters with display_name
    // LIKE "%an%".
    loadContacts(contactList, s);
    lastFilter = s;
  }

  @Override
  public void afterTextChanged(final Editable editable) {

  }

  /**
   * A filter clause is added only for a non-null constraint. An empty string becomes "%%", which
   * matches every name. Rows are sorted by display name, and the cursor is tied to the activity
   * lifecycle through startManagingCursor.
   */
  private void loadContacts(ListView view, CharSequence constraint) {
    StringBuilder where = null;
    String[] selectArgs = null;
    if (constraint != null) {
      where = new StringBuilder();
      where.append("display_name");
      where.append(" LIKE ?");
      selectArgs = new String[] { "%" + constraint.toString() + "%" };
    }
    Cursor c = getContentResolver().query(Contacts.People.CONTENT_URI, null,
        where == null ? null : where.toString(), selectArgs, "display_name");
    startManagingCursor(c);
    view.setAdapter(new MtsContactAdapter(this, c));
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
    // The row view's id is used as the person id, so the adapter's rows must carry it.
    if (view instanceof LinearLayout) {
      ContentResolver cr = getContentResolver();

      List<MtsContact> contacts = ContactDialog.getPhonesForPerson(cr, view.getId());

      if (contacts != null && contacts.size() != 0) {
        if (contacts.size() > 1) {
          selectedContactId = view.getId();
          showDialog(4);
        } else {
          contact = contacts.get(0);
          showDialog(2);
        }
      } else {
        showToast(R.string.add_contact_no_numbers);
      }
    }
  }

  @Override
  protected void onPrepareDialog(int id, Dialog dialog) {
    switch (id) {
      case 2:
        ((MtsContactDialog) dialog).setContact(contact);
        break;
      case 4:
        ((PhonePickerDialog) dialog).setPersonId(selectedContactId);
        break;
    }
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    ContactDialog contactDialog = null;
    switch (id) {
      case 2:
        contactDialog = new MtsContactDialog(this, contact);
        break;
      case 4:
        contactDialog = new PhonePickerDialog(this);
        break;
    }
    return contactDialog;
  }
}
