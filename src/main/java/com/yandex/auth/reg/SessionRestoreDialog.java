/*
 * Shown by RegistrationFragment.showSessionExpired under the tag session_expired_dialog. It has no
 * title and a transparent window, cannot be cancelled, and is retained across configuration
 * changes. Its one button builds a registration form from the saved registration type, clears
 * stored registration data, empties the back stack and puts the new form in the main container.
 */
package com.yandex.auth.reg;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.yandex.auth.ReflectUtil;
import com.yandex.auth.R;

public final class SessionRestoreDialog extends DialogFragment implements View.OnClickListener {
    private Button restoreButton;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        setCancelable(false);
        // Style and theme 0 select the normal style with the default dialog theme.
        setStyle(0, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.am_reg_session_restore, container, false);
        this.restoreButton = (Button) view.findViewById(R.id.am_session_restore_button);
        this.restoreButton.setOnClickListener(this);
        return view;
    }

    // Restarts the registration flow of the previously chosen type from scratch.
    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.am_session_restore_button) {
            // Read before clearRegistrationData runs below.
            String previousRegistrationType = ReflectUtil.getRegistrationPreferences().getString("registration.type", null);
            RegistrationFragment form;

            // The values phonish and retail pick their own forms. Any other value, including a
            // missing one, gives the account form with onRetry called on it.
            if ("phonish".equals(previousRegistrationType)) {
                form = new PhonishFragment();
            } else if ("retail".equals(previousRegistrationType)) {
                form = new RegistrationFragment2();
            } else {
                AccountRegistrationFragment accountRegistrationFragment = new AccountRegistrationFragment();
                form = accountRegistrationFragment;
                accountRegistrationFragment.onRetry();
            }

            ReflectUtil.clearRegistrationData();

            FragmentManager fragmentManager = getFragmentManager();
            // Each popBackStack call queues one pop, so this loop queues one for every current
            // entry before the replace.
            for (int i=0; i<fragmentManager.getBackStackEntryCount(); i++) {
                fragmentManager.popBackStack();
            }

            form.markReady();
            getFragmentManager().beginTransaction().replace(R.id.reg_fragment_layout_main, form).commit();

            dismiss();
        }
    }

    @Override
    public final void onDestroyView() {
        Dialog dialog = getDialog();
        // Clearing the dismiss message stops the retained dialog from dismissing itself when its
        // view is torn down on a configuration change.
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
