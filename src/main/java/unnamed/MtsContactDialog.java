package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;

import ru.yandex.yandexmapt.branding.mts.MtsActivity;
import ru.yandex.yandexmapt.branding.mts.MtsContact;

/**
 * Dialog for a new contact of the locator: phone, nick and icon color, handed to the activity's
 * addContact (which sends the operator's SMS command, or returns them to the caller).
 */
public class MtsContactDialog extends ContactDialog implements View.OnClickListener {
    private EditText phoneField;
    private EditText nickField;
    private Gallery colorGallery;
    private Button submitButton;

    public MtsContactDialog(MtsActivity activity, MtsContact contact) {
        super(activity);

        // These inherited fields are read later by onStart and onClick.
        this.activity = activity;
        this.contact = contact;

        setTitle(R.string.contact_add_step1_title);
        setContentView(R.layout.mts_contact_dialog);
        setCancelable(true);

        phoneField = (EditText) findViewById(R.id.phone);
        nickField = (EditText) findViewById(R.id.nick);
        colorGallery = (Gallery) findViewById(R.id.color);
        submitButton = (Button) findViewById(R.id.submitAddContact);
        submitButton.setOnClickListener(this);
        // A gallery position equals a color index, so the selected position is passed on as the
        // color.
        colorGallery.setAdapter(new MtsGalleryAdapter(this, activity));
    }

    @Override
    protected void onStart() {
        // A picked contact fills the fields; without one they start empty.
        if (contact != null) {
            phoneField.setText(contact.getTitle());
            nickField.setText(contact.getAddress());
            // contact.color is used as a gallery position, so it must lie from 0 to 6.
            colorGallery.setSelection(contact.color);
        } else {
            phoneField.setText("");
            // The color is not reset, so the gallery keeps its last selection.
            nickField.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            // Fields are read after dismiss, and their views still hold the text. Trimmed blank
            // input is passed on as an empty string.
            dismiss();
            activity.addContact(phoneField.getText().toString().trim(),
                nickField.getText().toString().trim(), colorGallery.getSelectedItemPosition());
        }
    }
}
