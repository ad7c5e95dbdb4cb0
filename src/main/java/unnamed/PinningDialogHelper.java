/*
 * Shows a PinningWarningDialog for a certificate chain through a support FragmentManager, under a
 * fixed tag, and skips showing when a fragment with that tag is already present.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.yandex.sslpinning.extended.PinningWarningDialog;

import java.security.cert.X509Certificate;

public class PinningDialogHelper {

	private static final String DIALOG_TAG = "pinning_dialog";

	private PinningDialogHelper() {
		//do not instantiate
	}

	public static void show(FragmentManager fragmentManager, X509Certificate[] certificateChain) {
		// A null or empty chain shows nothing, so the dialog always receives at least one
		// certificate.
		if(certificateChain != null && certificateChain.length != 0) {
			Bundle args = PinningWarningDialog.createArguments(certificateChain);
			PinningWarningDialog dialog = new PinningWarningDialog();
			dialog.setArguments(args);

			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// The tag lookup keeps a second warning from appearing over one that is already shown.
			if(fragmentManager.findFragmentByTag(DIALOG_TAG) == null) {
				dialog.show(transaction, DIALOG_TAG);
			}
		}
	}
}
