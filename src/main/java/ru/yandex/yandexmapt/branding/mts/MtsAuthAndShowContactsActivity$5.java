/*
 * Positive-button handler of the remove-confirmation dialog: it closes the dialog, shows a
 * progress message, then calls requestDelete, which sends request 30 with the selected contact's
 * id.
 */
package ru.yandex.yandexmapt.branding.mts;

import android.content.DialogInterface;

class MtsAuthAndShowContactsActivity$5 implements DialogInterface.OnClickListener {

    final MtsAuthAndShowContactsActivity activity;
    
    MtsAuthAndShowContactsActivity$5(MtsAuthAndShowContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {

        dialog.cancel();
        this.activity.showProgress(2131297130);
        this.activity.requestDelete();
        
    }
    
}
