package ru.yandex.speechkit.gui;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shows error message.
 * <p/>
 * Dialog has a title and the following buttons:
 * <ul>
 * <li>Retry
 * <li>Cancel
 * </ul>
 * Retry restarts recognition; the user closing it otherwise calls {@link RecognizerActivity#onErrorInternal(ru.yandex.speechkit.Error)}.
 *
 */
public class ErrorDialog extends Dialog {
    private static final String TAG = "SpeechKit.ErrorDialog";
    /**
     * Set by Retry, and by the activity when it closes the dialog itself, so that the dismissal
     * does not report the error and close the activity.
     */
    boolean nextTry;
    final RecognizerActivity recognizerActivity;

    private final ru.yandex.speechkit.Error error;
    private final ResourceRegistery R;

    /**
     * Creates error dialog.
     *
     * @param speechKitMobActivity the activity which calls the dialog.
     * @param error                error code
     * @param messageId            message text id to show in dialog
     */
    public ErrorDialog(Context context, RecognizerActivity speechKitMobActivity, ru.yandex.speechkit.Error error, int messageId) {
        super(context);
        Log.d(TAG, "ErrorDialog");
        this.recognizerActivity = speechKitMobActivity;
        this.error = error;
        this.R = ResourceRegistery.getInstance();

        // Must precede setContentView, which fixes the window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.__("layout", "bro_common_speech_error_dialog"));

        TextView title = (TextView) findViewById(R.__("id", "bro_common_speech_title"));
        title.setText(messageId);
        initButtons();
    }
    private void initButtons() {
        Log.d(TAG, "InitButtons");
        ((Button) findViewById(R.__("id", "bro_common_speech_repeat")))
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Log.d(TAG, "onRepeatClick");
                        nextTry = true;
                        recognizerActivity.start();
                    }
                });
        ((Button) findViewById(R.__("id", "bro_common_speech_cancel")))
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Log.d(TAG, "onCancelClick");
                        // Cancel goes through back handling, which dismisses; onStop then reports
                        // the error.
                        onBackPressed();
                    }
                });
    }
    @Override
    public void onStop() {
        Log.d(TAG, "onStop");
        // Any close by the user other than Retry, including Cancel and back, finishes the activity
        // with this dialog's error.
        if (!nextTry) {
            recognizerActivity.onErrorInternal(error);
        }
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
        dismiss();
    }
}
