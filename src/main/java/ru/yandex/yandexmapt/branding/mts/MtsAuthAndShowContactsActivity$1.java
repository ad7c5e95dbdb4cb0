/*
 * Click listener for the send-SMS button wired in initViews; a click opens dialog 2, which
 * onCreateDialog builds as an MtsContactDialog.
 */
package ru.yandex.yandexmapt.branding.mts;

import android.view.View;

class MtsAuthAndShowContactsActivity$1 implements View.OnClickListener {

	final MtsAuthAndShowContactsActivity activity;
	
	MtsAuthAndShowContactsActivity$1(MtsAuthAndShowContactsActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v) {
        this.activity.showDialog(2);
    }
    
}
