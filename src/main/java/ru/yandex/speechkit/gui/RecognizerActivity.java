/*
 * Runs one speech recognition inside a dialog-style activity and returns the outcome to the caller
 * through setResult. onStart calls start, which clears any dialogs, creates a recognizer for the
 * language and model extras and shows a wait dialog. Recognizer callbacks then swap it for a
 * search dialog, feed it power levels and move it to the in-progress state. On completion, zero
 * hypotheses show an error dialog, one finishes with its text and several open a ResultsDialog.
 * Every ending path goes through onRecognitionDoneInternal or onErrorInternal, which set
 * haveResult so that onStop does not overwrite the result.
 */
package ru.yandex.speechkit.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.speechkit.Recognition;
import ru.yandex.speechkit.RecognitionHypothesis;
import ru.yandex.speechkit.Recognizer;
import ru.yandex.speechkit.RecognizerListener;

/**
 * Represents built-in activity to recognize single request.
 * After the recognition is completed or an error happens, the activity gets closed.
 */
public class RecognizerActivity extends Activity implements RecognizerListener {

    private static String TAG = "SpeechKit.RecognizerActivity";

    /**
     * These equal RESULT_FIRST_USER and RESULT_FIRST_USER + 1, so callers must test for these
     * constants and not Activity.RESULT_OK, which is -1.
     */
    public static final int RESULT_OK = RESULT_FIRST_USER;
    public static final int RESULT_ERROR = RESULT_FIRST_USER + 1;

    private static final int HONEYCOMB_SDK_INT = 11;

    public static final String EXTRA_MODEL = "ru.yandex.speechkit.model";
    public static final String EXTRA_LANGUAGE = "ru.yandex.speechkit.language";
    public static final String EXTRA_RESULT = "ru.yandex.speechkit.result";
    public static final String EXTRA_ERROR = "ru.yandex.speechkit.error";

    private String model;
    private String language;
    private Recognizer speechRecognizer;

    private AlertDialog resultsDialog;
    private WaitDialog waitDialog;
    private SearchDialog searchDialog;
    private ErrorDialog errorDialog;
    private boolean haveResult;
    private ResourceRegistery R;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        ResourceRegistery.initialize(getResources(), getPackageName());
        R = ResourceRegistery.getInstance();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.__("layout", "speechkit_recognizer_activity"));

        // Below API level 11 the window blurs what lies behind it; from 11 on it dims it by 0.8
        // instead.
        if (Build.VERSION.SDK_INT < HONEYCOMB_SDK_INT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                    WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        } else {
            // Do what it takes with Honeycomb
            WindowManager.LayoutParams window = getWindow().getAttributes();
            window.dimAmount = 0.8f;
            getWindow().setAttributes(window);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        }
        language = getIntent().getStringExtra(EXTRA_LANGUAGE);
        model = getIntent().getStringExtra(EXTRA_MODEL);
        // Both extras are required. onErrorInternal calls finish() here, and finishing inside
        // onCreate skips onStart, so start never runs with null values.
        if (language == null || model == null) {
            Log.e(TAG, "onCreate: language == " + language + ", model == " + model);
            onErrorInternal(ru.yandex.speechkit.Error.fromCode(11));
        }
    }

    @Override
    protected void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();
        // Recognition restarts each time the activity becomes visible again.
        start();
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop");
        super.onStop();
        // If the activity stops without having set a result, the caller receives error code 8, the
        // same code that cancel reports.
        if (speechRecognizer != null) {
            speechRecognizer.cancel();
        }
        if (!haveResult) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_ERROR, ru.yandex.speechkit.Error.fromCode(8));
            setResult(RESULT_ERROR, intent);
        }
    }

    void start() {
        Log.d(TAG, "start");
        // Dismissing old dialogs here also covers a Retry from ErrorDialog; nextTry keeps that
        // dismissal from finishing the activity.
        dismissDialogs();

        // A fresh recognizer is made for each attempt, with this activity as its listener.
        speechRecognizer = Recognizer.create(language, model, this);

        if (waitDialog == null) {
            waitDialog = new WaitDialog(this, this);
        }
        waitDialog.show();
        speechRecognizer.start();
    }

    void finishRecording() {
        Log.d(TAG, "finish");
        if (speechRecognizer != null)
            speechRecognizer.finishRecording();

        // Moves the search dialog to the in-progress state at once instead of waiting for
        // onRecordingDone.
        if (searchDialog != null && searchDialog.isShowing()) {
            searchDialog.showAsRecognizingInProgress();
        }
    }

    void cancel() {
        Log.d(TAG, "cancel");
        // dismissDialogs marks any error dialog as closed by the activity, so only the error
        // reported below reaches the caller.
        dismissDialogs();
        if (speechRecognizer != null) {
            speechRecognizer.cancel();
        }
        onErrorInternal(ru.yandex.speechkit.Error.fromCode(8));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    // RecognizerListener implementation
    //
    @Override
    public void onRecordingBegin(Recognizer recognizer) {
        // Acts only while the wait dialog is still up, so a callback arriving after cancel or an
        // error dialog changes nothing.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
            if (searchDialog == null) {
                searchDialog = new SearchDialog(this, this);
            }
            searchDialog.show();
            searchDialog.showAsListening();
        }
    }

    @Override
    public void onSpeechDetected(Recognizer recognizer) {
        // Do nothing;
    }

    @Override
    public void onPowerUpdated(Recognizer recognizer, float power) {
        if ((searchDialog != null) && searchDialog.isShowing()) {
            searchDialog.onPowerUpdated(power);
        }
    }

    @Override
    public void onRecordingDone(Recognizer recognizer) {
        showAsInProgress();
    }

    @Override
    public void onSoundDataRecorded(Recognizer recognizer, byte[] data) {
        // Do nothing;
    }

    @Override
    public void onPartialResults(Recognizer recognizer, Recognition results, boolean endOfUtt) {
        // Do nothing;
    }

    @Override
    public void onRecognitionDone(Recognizer recognizer, Recognition results) {
        // Results are shown only while the search dialog is visible; otherwise they are dropped.
        if (searchDialog != null && searchDialog.isShowing()) {
            searchDialog.dismiss();
            showResults(results);
        }
    }


    @Override
    public void onError(Recognizer recognizer, ru.yandex.speechkit.Error error) {
        Log.d(TAG, "onError: " + error.getString());
        // Codes 6 and 7 share the network message and 9 gets the timeout message; 8 finishes at
        // once without a dialog, and any other code shows the generic message.
        switch (error.getCode()) {
            case 6:
            case 7:
                showErrorMessageDialog(error, R.__("string", "bro_common_speech_dialog_network"));
                break;
            case 8:
                onErrorInternal(error);
                break;
            case 9:
                showErrorMessageDialog(error, R.__("string", "bro_common_speech_dialog_timeout"));
                break;
            default:
                showErrorMessageDialog(error, R.__("string", "bro_common_speech_dialog_open_error"));
                break;
        }
    }

    private void showAsInProgress() {
        if (searchDialog != null && searchDialog.isShowing()) {
            searchDialog.showAsRecognizingInProgress();
        }
    }

    /**
     * Nulls every dialog reference, so later callbacks that check for a showing dialog find none
     * and do nothing.
     */
    private void dismissDialogs() {
        Log.d(TAG, "dismissDialogs");
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }

        if (searchDialog != null) {
            searchDialog.dismiss();
            searchDialog = null;
        }

        if (errorDialog != null) {
            // Closed by the activity, not the user: the dialog reports no error.
            errorDialog.nextTry = true;
            errorDialog.dismiss();
            errorDialog = null;
        }

        if (resultsDialog != null) {
            resultsDialog.dismiss();
            resultsDialog = null;
        }
    }

    private void showResults(Recognition results) {
        Log.d(TAG, "showResults");
        dismissDialogs();
        // Zero hypotheses become an error dialog with code 8, one finishes with the best result
        // text, and more let the user pick among the normalized texts.
        switch (results.getHypotheses().length) {
            case 0:
                showErrorMessageDialog(ru.yandex.speechkit.Error.fromCode(8),
                        R.__("string", "bro_common_speech_dialog_unrecognized"));
                break;
            case 1:
                onRecognitionDoneInternal(results.getBestResultText());
                break;
            default:
                List<String> items = new ArrayList<String>(results.getHypotheses().length);
                for (RecognitionHypothesis hyp : results.getHypotheses()) {
                    items.add(hyp.getNormalized());
                }
                resultsDialog = new ResultsDialog(this, this, items);
                resultsDialog.show();
                break;
        }
    }

    private void showErrorMessageDialog(ru.yandex.speechkit.Error error, int messageId) {
        Log.d(TAG, "showErrorMessageDialog");
        // Dismisses only when a wait or search dialog is showing.
        if ((searchDialog != null && searchDialog.isShowing()) || (waitDialog != null && waitDialog.isShowing())) {
            dismissDialogs();
        }
        errorDialog = new ErrorDialog(this, this, error, messageId);
        errorDialog.show();
    }

    void onRecognitionDoneInternal(String result) {
        Log.d(TAG, "onRecognitionDoneInternal");
        // Set before finish() so the onStop that follows keeps this result instead of writing the
        // default error.
        haveResult = true;
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT, result);
        setResult(RESULT_OK, intent);
        finish();
    }

    void onErrorInternal(ru.yandex.speechkit.Error error) {
        Log.d(TAG, "onErrorInternal");
        // Also called from the dialogs' onStop; haveResult keeps this activity's later onStop from
        // replacing the error.
        haveResult = true;
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ERROR, error);
        setResult(RESULT_ERROR, intent);
        finish();
    }
}
