/*
 * Handler for the dialog's "Yes" button. It opens the owning checker's updateUrl in whichever app
 * handles ACTION_VIEW.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenUpdateListener implements DialogInterface.OnClickListener {

    final UpdateChecker owner;

    OpenUpdateListener(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // The dialog is posted only after a non-empty URL was parsed, so updateUrl holds that URL
        // here.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(owner.updateUrl));
        owner.context.startActivity(intent);
    }
}
