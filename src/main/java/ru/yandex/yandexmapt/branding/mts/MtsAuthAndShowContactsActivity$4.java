/*
 * Negative-button handler of the remove-confirmation dialog built in showRemoveConfirm; it only
 * cancels the dialog, so the contact is kept and no request is sent.
 */
package ru.yandex.yandexmapt.branding.mts;

import android.content.DialogInterface;

class MtsAuthAndShowContactsActivity$4 implements DialogInterface.OnClickListener {

    final MtsAuthAndShowContactsActivity activity;
    
    MtsAuthAndShowContactsActivity$4(MtsAuthAndShowContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
    
}
