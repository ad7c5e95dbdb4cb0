/*
 * Collects a nickname and a phone number in a dialog, checks them and, when they pass, sends an
 * add-contact request through the owning activity's shared downloader. Submission starts from the
 * submit button or from Enter in any field except the nick field. Both paths run the same check,
 * then submitContact, then dismiss; if the check fails, they show an error message instead. The
 * contact field inherited from the base dialog is shared state: onStart prefills the fields from
 * it, submitContact replaces it with the new contact, and onStop empties both fields.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

import ru.yandex.yandexmapkit.net.Downloader;
import ru.yandex.yandexmapt.branding.megafon.MegafonActivity;
import ru.yandex.yandexmapt.branding.megafon.MegafonContact;

public class AddContactDialog extends MegafonNavigatorDialog implements View.OnClickListener, View.OnKeyListener {

    private EditText nickField;

    private EditText phoneField;

    private Button submitButton;

    public AddContactDialog(MegafonActivity activity) {
        super(activity, R.style.MegafonDialog);

        this.activity = activity;

        setContentView(R.layout.megafon_contact_add_dialog);
        setCancelable(true);

        nickField = (EditText)findViewById(R.id.add_contact_nick);
        phoneField = (EditText)findViewById(R.id.add_contact_phone);
        submitButton = (Button)findViewById(R.id.megafon_submit);
    }

    @Override
    protected void onStart() {
        // The contact keeps the nick in its address and the phone in its title, the same mapping
        // submitContact uses when it builds one.
        if (contact != null) {
            nickField.setText(contact.getAddress());
            phoneField.setText(contact.getTitle());
        }

        // Listeners are attached on every start; setting them again only replaces the same
        // listener.
        nickField.setOnKeyListener(this);
        phoneField.setOnKeyListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void onStop() {
        nickField.setText("");
        phoneField.setText("");
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            if (hideBalloonIfShowingItem()) {
                // validation is ok
                submitContact();
                dismiss();
            }
            else {
                showMessageDialog(activity, activity.getString(R.string.add_contact_nick_phone), null);
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Every Enter key-down is consumed by returning true, but only a press outside the nick
        // field submits, so Enter in the nick field does nothing.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            if (v != nickField) {
                if (hideBalloonIfShowingItem()) {
                    // validation is ok
                    submitContact();
                    dismiss();
                }
                else {
                    showMessageDialog(activity, activity.getString(R.string.add_contact_nick_phone), null);
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Returns true only when the trimmed phone has at least 10 characters and the trimmed nick has
     * at least one. For example, phone "12345" fails, while phone "0123456789" with nick "a"
     * passes.
     */
    private boolean hideBalloonIfShowingItem() {
        boolean ok = true;

        String phone = phoneField.getText().toString().trim();
        String nick = nickField.getText().toString().trim();

        if (phone == null || phone.length() < 10) {
            ok = false;
        }
        else if (nick == null || nick.length() < 1) {
            ok = false;
        }

        return ok;
    }

    private void submitContact() {
        // Either credential may be null if it was never saved; both are passed to the request
        // unchanged.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        String megafonPhone = preferences.getString("megafon.navigator.phone", null);
        String megafonPassword = preferences.getString("megafon.navigator.password", null);


        showProgress(R.string.progress_add_contact);
        // The new contact becomes the dialog's contact, so a later onStart prefills the fields
        // with these values.
        contact = new MegafonContact(-1, phoneField.getText().toString().trim(), nickField.getText().toString().trim(), 0);
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("contact_msisdn", contact.getTitle());
        extras.put("contact_nick", contact.getAddress());
        // The downloader is created lazily on the activity and kept there, so later requests reuse
        // it.
        if (activity.downloader == null) {
            activity.downloader = new Downloader(activity);
        }
        // The job must be assigned before downloadProccess runs, and the same request code 24 is
        // passed to both calls.
        job = LbsRequestFactory.createMegafonJob(getContext(), this,
            24, megafonPhone, megafonPassword,
            extras, null);
        activity.downloader.downloadProccess(this, 24);
    }

}
