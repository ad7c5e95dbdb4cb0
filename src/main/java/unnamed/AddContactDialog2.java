/*
 * Dialog for the second add-contact step: it shows a contact's phone, lets the user edit the
 * contact's nick and pick a color from a gallery, then hands both to the hosting activity to send.
 * When a contact is set, its address fills the nick field and its title fills the phone view, both
 * in setContact and again in onStart. The submit button and the Enter key in the nick field take
 * the same path: submitContact, then dismiss.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.TextView;

import ru.yandex.yandexmapt.branding.mts.MtsActivity;
import ru.yandex.yandexmapt.branding.mts.MtsAuthAndShowContactsActivity;
import ru.yandex.yandexmapt.branding.mts.MtsContact;

/**
 * Диалоговое окно для ввода псевдонима контакта и выбора его цвета
 */
public class AddContactDialog2 extends ContactDialog implements View.OnClickListener,
        View.OnKeyListener {
    private EditText nickField;
    private TextView phoneView;
    private Gallery colorGallery;
    private Button submitButton;

    public AddContactDialog2(MtsActivity activity) {
        super(activity);

        this.activity = activity;
		
        setTitle(R.string.contact_add_step1_title);	
        setContentView(R.layout.ym_contact_add_step2);
        setCancelable(true);

        nickField = (EditText) findViewById(R.id.nick);
        phoneView = (TextView) findViewById(R.id.phone);
        colorGallery = (Gallery) findViewById(R.id.color);
        submitButton = (Button) findViewById(R.id.submitAddContact);
    }	
    
    @Override
    protected void onStart() {
        nickField.setOnKeyListener(this);
        submitButton.setOnClickListener(this);
		
        // A fresh adapter is set on every start, and the selection must follow it, because the
        // gallery has no items to select before the adapter is set.
        colorGallery.setAdapter(new MtsGalleryAdapter(this, this.activity));
        if (contact != null) {
            nickField.setText(contact.getAddress());
            phoneView.setText(contact.getTitle());
            colorGallery.setSelection(contact.color);
        } else {
            // With no contact, gallery position 3 is preselected.
            colorGallery.setSelection(3);
        }
    }

    @Override
    public void setContact(MtsContact contact) {
        super.setContact(contact);
		
        if (contact != null) {
            nickField.setText(contact.getAddress());
            phoneView.setText(contact.getTitle());
            colorGallery.setSelection(contact.color);
        }
	}

    @Override
    protected void onStop() {
        // Only the two texts are cleared on stop; the color selection stays until the next onStart
        // sets it again.
        nickField.setText("");
        phoneView.setText("");
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            submitContact();
            dismiss();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down half of Enter submits, so one press sends once; returning true
        // consumes the event.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            submitContact();
            dismiss();
            return true;
        }
        return false;
    }

    /**
     * The nick is trimmed and the color is sent as its gallery position in decimal, e.g. "  Anna "
     * at position 2 becomes "Anna" and "2". The activity must be an
     * MtsAuthAndShowContactsActivity, or the cast fails.
     */
    private void submitContact() {
        activity.showProgress(R.string.contact_add_progress);
        ((MtsAuthAndShowContactsActivity)activity).sendSms(
            nickField.getText().toString().trim(),
            String.valueOf(colorGallery.getSelectedItemPosition()));
    }
}
