/*
 * Shows one locator contact in a dialog built in code and turns its button clicks into actions.
 * The constructor lays out the views, onStart fills them from the contact and attaches the click
 * listener, and onClick closes the dialog before acting. Locate and delete both go through
 * startContactJob. It builds a request with this dialog as the download handler and starts it on
 * the activity's shared downloader.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import ru.yandex.yandexmapkit.net.Downloader;
import ru.yandex.yandexmapt.R;
import ru.yandex.yandexmapt.branding.megafon.MegafonContact;
import ru.yandex.yandexmapt.branding.megafon.MegafonNavigatorActivity;

/**
 * The card of one contact of the navigator list: its nick and phone, and buttons to locate it
 * (job 22, polled on with 25 by the base class), to change its nick (the activity's dialog 3)
 * and to delete it (job 21). The views are made in code; the contact comes from setContact.
 */
public class MegafonContactDialog extends MegafonNavigatorDialog implements View.OnClickListener {

    private final TextView nickView;
    private final TextView phoneView;
    private final Button locateButton;
    private final Button nickButton;
    private final Button deleteButton;

    public MegafonContactDialog(MegafonNavigatorActivity activity, MegafonContact contact) {
        super(activity);
        // activity and contact are fields of the base class; they are set here because onStart and
        // startContactJob read them.
        this.activity = activity;
        this.contact = contact;
        setCancelable(true);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        nickView = new TextView(activity);
        phoneView = new TextView(activity);
        locateButton = new Button(activity);
        locateButton.setText(R.string.megafon_navigator);
        nickButton = new Button(activity);
        nickButton.setText(R.string.megafon_navigator_nick_change);
        deleteButton = new Button(activity);
        deleteButton.setText(R.string.contact_info_dialog_remove_title);
        layout.addView(nickView);
        layout.addView(phoneView);
        layout.addView(locateButton);
        layout.addView(nickButton);
        layout.addView(deleteButton);
        setContentView(layout);
    }

    @Override
    protected void onStart() {
        // The contact's address holds the nick and its title the phone, the same mapping
        // MegafonResponse uses. With no contact, the views stay empty.
        if (contact != null) {
            setTitle(contact.getAddress());
            nickView.setText(contact.getAddress());
            phoneView.setText(contact.getTitle());
        }
        locateButton.setOnClickListener(this);
        nickButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The card closes on every click, before the job or the nick dialog starts.
        dismiss();
        if (v == locateButton) {
            startContactJob(22);
        } else if (v == nickButton) {
            activity.showDialog(3);
        } else if (v == deleteButton) {
            startContactJob(21);
        }
    }

    /**
     * Sends job 22 (locate) or 21 (delete) for the shown contact, named by its phone.
     */
    private void startContactJob(int type) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // A missing credential comes back null, and createMegafonJob then leaves msisdn or
        // password out of the query. For example, with both stored, locate builds
        // /locate?msisdn=<stored phone>&password=<stored password>&contact_msisdn=<contact phone>.
        String phone = prefs.getString("megafon.navigator.phone", null);
        String password = prefs.getString("megafon.navigator.password", null);

        showProgress(R.string.megafon_processing);

        Map<String, String> params = new HashMap<String, String>();
        params.put("contact_msisdn", contact.getTitle());

        // The downloader is made on first use and kept on the activity, so later jobs share it.
        if (activity.downloader == null) {
            activity.downloader = new Downloader(activity);
        }
        // The job's id is type and this dialog is its handler, so the answer comes back to this
        // dialog tagged 22 or 21.
        job = LbsRequestFactory.createMegafonJob(getContext(), this, type, phone, password, params, null);
        activity.downloader.downloadProccess(this, type);
    }
}
