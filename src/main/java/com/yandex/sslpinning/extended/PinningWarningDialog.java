/*
 * Shows an untitled, borderless dialog fragment that warns about a certificate chain and offers
 * two buttons: one passes the chain to CertificateUtils.addPinnedCertificates and dismisses, the
 * other only dismisses. The chain travels in the fragment arguments built by createArguments and
 * is read back each time the view is created. The fragment is retained across activity recreation,
 * and on dismissal it forwards the event to the hosting activity when that activity implements
 * DialogInterface.OnDismissListener.
 */
package com.yandex.sslpinning.extended;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import java.security.cert.X509Certificate;

import unnamed.BoolIds;
import unnamed.CertificateUtils;
import unnamed.IntegerIds;
import unnamed.ItemIds;

public class PinningWarningDialog extends DialogFragment implements View.OnClickListener {
    private static final String CERTIFICATE_CHAIN_KEY = "certificate_chain";
    private X509Certificate[] certificates;

    /**
     * Builds the arguments Bundle for this fragment; the array is stored as a Serializable under
     * the same key loadCertificates reads, so the two must stay in step.
     */
    public static Bundle createArguments(X509Certificate[] certificateChain) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(CERTIFICATE_CHAIN_KEY, certificateChain);
        return bundle;
    }

    private void loadCertificates() {
        certificates = (X509Certificate[]) getArguments().getSerializable(CERTIFICATE_CHAIN_KEY);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across activity recreation; onDestroyView checks this flag
        // to stop the dialog's dismiss message when only the view is torn down.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window animation style is set before the dialog is shown, with ItemIds.ITEM_A used
        // as a style resource id.
        dialog.getWindow().getAttributes().windowAnimations = ItemIds.ITEM_A;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Certificates are read here, not in onCreate, so the field is filled whenever the view is
        // built and before any button click can use it.
        loadCertificates();
        // A transparent window background leaves only the inflated layout visible.
        getDialog().getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View root = inflater.inflate(BoolIds.BOOL_A, container, false);

        Button trustButton = (Button) root.findViewById(IntegerIds.INTEGER_B);
        Button cancelButton = (Button) root.findViewById(IntegerIds.INTEGER_A);

        trustButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both buttons share this listener, so the view id picks the action; clicks from any other
        // view are ignored.
        if (id == IntegerIds.INTEGER_B) {
            trustCertificates();
        } else if (id == IntegerIds.INTEGER_A) {
            closeWarning();
        }
    }

    private void closeWarning() {
        dismiss();
    }

    private void trustCertificates() {
        CertificateUtils.addPinnedCertificates(certificates);
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        FragmentActivity activity = getActivity();
        // getActivity returns null once the fragment is detached, and the forward is then skipped.
        if (activity != null && activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }

    @Override
    public void onDestroyView() {
        // A retained dialog must not send its dismiss message when only the view goes away
        Dialog dialog = getDialog();
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
