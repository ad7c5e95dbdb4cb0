/*
 * Learn-more button handler: it cancels the alert, then asks the owning dialog's activity to open
 * the contact screen.
 */
package unnamed;

import android.content.DialogInterface;

class NeutralListener implements DialogInterface.OnClickListener {
    final ContactInfoDialog owner;

    NeutralListener(ContactInfoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface,
                        int paramInt) {
        paramDialogInterface.cancel();
        this.owner.activity.openContactScreen();
    }
}
