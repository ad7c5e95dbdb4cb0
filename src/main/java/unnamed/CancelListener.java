/*
 * Button handler that cancels the dialog it belongs to and does nothing else.
 */
package unnamed;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
    final ContactInfoDialog owner;

    CancelListener(ContactInfoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
