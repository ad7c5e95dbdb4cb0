/*
 * Handler for the dialog's "Later" button. It only cancels the dialog, so the prompt returns at
 * the next due check.
 */
package unnamed;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final UpdateChecker owner;

    CancelClickListener(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
