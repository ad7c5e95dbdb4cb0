/*
 * Dialog button handler that only dismisses its dialog; the debug dialog uses it for its Close
 * button.
 */
package com.yandex.auth.login;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
