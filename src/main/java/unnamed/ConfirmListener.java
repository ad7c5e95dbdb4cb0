/*
 * Positive-button handler: it cancels the dialog first, then asks its owning ContactInfoDialog to
 * start the removal.
 */
package unnamed;

import android.content.DialogInterface;

class ConfirmListener implements DialogInterface.OnClickListener {
    final ContactInfoDialog owner;

    ConfirmListener(ContactInfoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        this.owner.confirmRemoval();
    }
}
