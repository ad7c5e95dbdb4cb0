/*
 * A title-less "please wait" dialog styled through the resource registry. Both cancellation and
 * the back key are routed to the RecognizerActivity's cancel().
 */
package ru.yandex.speechkit.gui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

public class WaitDialog extends Dialog {
	final RecognizerActivity recognizerActivity;
	private final ResourceRegistery resources;

	private final DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
            recognizerActivity.cancel();
        }
    };

	public WaitDialog(Context context, RecognizerActivity recognizerActivity) {
		// The style id is resolved through getInstance() directly, because the super call must
		// come before the resources field is assigned.
		super(context, ResourceRegistery.getInstance().getResourceId("style",
				"BrowserCommonSpeechDialog"));

		this.recognizerActivity = recognizerActivity;
		this.resources = ResourceRegistery.getInstance();

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(resources.getResourceId("layout",
				"bro_common_speech_wait_dialog"));
		setCancelable(true);
		setCanceledOnTouchOutside(false);

        setOnCancelListener(onCancelListener);
	}

	@Override
	public void onBackPressed() {
		// Replaces the default back handling, which would cancel the dialog and fire
		// onCancelListener, with a direct call to cancel(). The dialog itself is not dismissed
		// here.
		recognizerActivity.cancel();
	}
}
