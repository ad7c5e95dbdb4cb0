/*
 * Agreement-dialog button used when the dialog is reopened from the menu: it only clears
 * dialogShowing and closes the dialog, leaving the current screen as it is.
 */
package ru.yandex.yandexmapt.branding.mts;

import android.content.DialogInterface;

class MtsAuthAndShowContactsActivity$3 implements DialogInterface.OnClickListener {

    final MtsAuthAndShowContactsActivity activity;
    
    MtsAuthAndShowContactsActivity$3(MtsAuthAndShowContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.dialogShowing = false;
        dialog.cancel();
    }
    
}
