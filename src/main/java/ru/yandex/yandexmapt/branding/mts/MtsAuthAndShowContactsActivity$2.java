/*
 * Agreement-dialog button used on first launch, when startFlow skips the prompt because aboutShown
 * stays false: it clears dialogShowing, builds the contact screen, then calls showAuthPrompt
 * itself.
 */
package ru.yandex.yandexmapt.branding.mts;

import android.content.DialogInterface;

class MtsAuthAndShowContactsActivity$2 implements DialogInterface.OnClickListener {

    final MtsAuthAndShowContactsActivity activity;
    
    MtsAuthAndShowContactsActivity$2(MtsAuthAndShowContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.dialogShowing = false;
        dialog.cancel();
        activity.initViews();
        activity.showAuthPrompt();
    }
    
}
