/*
 * A speech-search dialog that drives a RecognizerActivity and shows the recognizer's state. It
 * looks up its layout, views, strings and animation by name through the ResourceRegistery
 * singleton. The ready button calls finishRecording(). The cancel button and any dialog
 * cancellation both call cancel(). showAsListening() and showAsRecognizingInProgress() switch
 * between the hint and wait displays. onPowerUpdated() feeds clamped volume levels to the circles
 * view, at most one per RMS_DELAY milliseconds.
 */
package ru.yandex.speechkit.gui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class SearchDialog extends Dialog {
	private static String TAG = "SpeechKit.SearchDialog";

	/**
	 * Receives every user action from this dialog: finishing the recording or cancelling.
	 */
	final RecognizerActivity recognizerActivity;
	private final ResourceRegistery resources;

	private Button readyButton;
	private View progress;
	private CirclesAnimationView circles;
	private ImageView image;
	private TextView title;
	private Animation progressAnimation; 

	private final View.OnClickListener readyButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			recognizerActivity.finishRecording();
		}
	};

	private View.OnClickListener cancelButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			recognizerActivity.cancel();
		}
	};

	private final DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {
			recognizerActivity.cancel();
		}
	};

	/**
	 * Wall-clock time in ms of the last accepted power update. It starts at 0, so the first update
	 * always passes the throttle.
	 */
	private long rmsTime;

	/**
	 * Minimum spacing in ms between power values passed to the circles view.
	 */
	private final static long RMS_DELAY = 100;

	public SearchDialog(Context context, RecognizerActivity recognizerActivity) {
		super(context);

		this.recognizerActivity = recognizerActivity;
		this.resources = ResourceRegistery.getInstance();

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(resources.getResourceId("layout",
				"bro_common_speech_search_dialog"));
		setCancelable(true);
		// The back key still cancels, because the dialog is cancelable, but touching outside it
		// does not.
		setCanceledOnTouchOutside(false);

		setOnCancelListener(onCancelListener);

		readyButton = (Button) findViewById(resources.getResourceId("id",
				"bro_common_speech_ready"));
		readyButton.setOnClickListener(readyButtonListener);
		((Button) findViewById(resources.getResourceId("id",
				"bro_common_speech_cancel")))
				.setOnClickListener(cancelButtonListener);

		progress = findViewById(resources.getResourceId("id",
				"bro_common_speech_progress"));

		image = (ImageView) findViewById(resources.getResourceId("id",
				"bro_common_speech_mic_back"));

		title = (TextView) findViewById(resources.getResourceId("id",
				"bro_common_speech_title"));

		circles = (CirclesAnimationView) findViewById(resources.getResourceId(
				"id", "bro_common_speech_titles"));

		progressAnimation = AnimationUtils.loadAnimation(context, resources
				.getResourceId("anim", "bro_common_speech_mic_animation"));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each time the dialog is shown, the circles view gets the microphone image before its
		// animation starts, and the ready button is made visible again.
		circles.setImage(image);
		circles.playAnimation();
		readyButton.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		progress.clearAnimation();
	}

	public void showAsRecognizingInProgress() {
		title.setText(resources.getResourceId("string",
				"bro_common_speech_dialog_wait"));
		progress.setVisibility(View.VISIBLE);
		progress.startAnimation(progressAnimation);
		// While waiting, the progress animation replaces the circles pulse. The ready button is
		// hidden so finishRecording() cannot be requested from this state.
		circles.stopAnimation();
		readyButton.setVisibility(View.GONE);
	}

	public void showAsListening() {
		title.setText(resources.getResourceId("string",
				"bro_common_speech_dialog_hint"));
		image.setVisibility(View.VISIBLE);
		// This restores the hint display only; it neither restarts the circles animation nor
		// re-shows the ready button, which onStart() does.
		progress.clearAnimation();
		progress.setVisibility(View.GONE);
	}

	public void onPowerUpdated(float value) {
		long time = System.currentTimeMillis();

		// Throttles updates. For example, with rmsTime at 1000, a call at 1050 is dropped and a
		// call at 1100 is accepted and moves rmsTime to 1100.
		if ((time - rmsTime) >= RMS_DELAY) {
			rmsTime = time;

			// Clamps the level into the range 0 to 1, so 1.3 becomes 1 and -0.2 becomes 0.
			if (value < 0) {
				value = 0;
			} else if (value > 1) {
				value = 1;
			}

			circles.addCircle(value);
		}
	}
}
