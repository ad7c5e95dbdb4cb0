/*
 * Dialog that edits one contact's nickname and sends it as a request with job id 20. onStart fills
 * the fields from the contact, and the submit button or the Enter key sends the trimmed text and
 * closes the dialog; the base class's onFinishDownload handles the reply.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import ru.yandex.yandexmapkit.net.Downloader;
import ru.yandex.yandexmapt.R;
import ru.yandex.yandexmapt.branding.megafon.MegafonContact;
import ru.yandex.yandexmapt.branding.megafon.MegafonNavigatorActivity;

public class NickChangeDialog extends MegafonNavigatorDialog implements View.OnClickListener, View.OnKeyListener {
	
	private EditText nickInput;
	private TextView infoView;
	private Button submitButton;
	
	/**
	 * Activity and views are set up here, and setContact has to run before onStart reads the
	 * contact.
	 */
	public NickChangeDialog(MegafonNavigatorActivity context) {
		super(context);
		activity = context;
        
		this.setTitle(R.string.megafon_navigator_nick_change);
        this.setContentView(R.layout.megafon_navigator_change_nick);
        this.setCancelable(true);
        
        nickInput = (EditText) findViewById(R.id.megafon_navigator_nick_input);
        infoView = (TextView) findViewById(R.id.megafon_navigator_info);
        submitButton = (Button) findViewById(R.id.megafon_navigator_submit);
	}
	
	@Override
	protected void onStart() {
		if (contact != null) {
			// The cached nick comes first, with getAddress as the fallback when none is cached.
			nickInput.setText(contact.nick != null ? contact.nick : contact.getAddress());
			infoView.setText(contact.getTitle());
		}
		nickInput.setOnKeyListener(this);
		submitButton.setOnClickListener(this);
	}
	
	@Override
	protected void onStop() {
		// Clearing the fields keeps a reused dialog from showing the last contact's text until
		// onStart fills them again.
		nickInput.setText("");
		infoView.setText("");
	}
    
    @Override
	public void onClick(View v) {
		if (v == submitButton) {
			changeNick();
			dismiss();
		}
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean result	= false;
		// Acting only on ACTION_DOWN means one Enter press sends one request, not one for the
		// press and another for the release.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				changeNick();
				dismiss();
				result	= true;
			}
		}
		return result;
	}
	
	private void changeNick() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		String phone = prefs.getString("megafon.navigator.phone", null);
		String password = prefs.getString("megafon.navigator.password", null);

		showProgress(R.string.megafon_navigator_change_nick_progress);
		
		Map<String, String> params = new HashMap<String, String>();
		// The old value comes from getAddress, and the new text is trimmed, so surrounding spaces
		// are never sent.
		params.put("old_nick", contact.getAddress());
		params.put("new_nick", nickInput.getText().toString().trim());
		
		// The new nick is cached on the contact at once; a successful reply (case 20) sets it back
		// to null and stores the server's value.
		contact.nick = nickInput.getText().toString().trim();
		
        if (activity.downloader == null) {
        	activity.downloader = new Downloader(activity);
        }

        job = LbsRequestFactory.createMegafonJob(getContext(),
        		this, 20,
        		phone, password, params, null);
        
		// The downloader gets this dialog as handler, so the reply reaches the inherited
		// onFinishDownload under job id 20.
		activity.downloader.downloadProccess(this, 20);
	}
	
	@Override
	public void setContact(MegafonContact contact) {
		this.contact = contact;
	}

}
