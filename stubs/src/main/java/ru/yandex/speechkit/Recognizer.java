/*
 * Stand-in for the speech SDK's recognizer (ru.yandex.speechkit.Recognizer), a device/service
 * that can't be had here. It records like a microphone that hears nothing: start() begins
 * recording (onRecordingBegin); finishRecording() ends it and the recognition is done with no
 * hypothesis (onRecordingDone, onRecognitionDone), unless speech was given with hear(...), whose
 * texts then are the hypotheses of the next recognition. The listener is called on the main
 * looper, after the call that caused it, as the SDK does. Written from its callers
 * (gui/RecognizerActivity, RecognizerListener).
 */
package ru.yandex.speechkit;

import android.os.Handler;
import android.os.Looper;

public class Recognizer {
    private static String[] heard = new String[0];

    private final RecognizerListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean recording;

    /**
     * Language and model are ignored here, and every recognition hears only what hear() gave; the
     * SDK's recognizer recognizes speech in the language and model it is created with.
     */
    private Recognizer(String language, String model, RecognizerListener listener) {
        this.listener = listener;
    }

    public static Recognizer create(String language, String model, RecognizerListener listener) {
        return new Recognizer(language, model, listener);
    }

    /** What the next recognition hears: each text a hypothesis, the first the best one. */
    public static void hear(String... hypotheses) {
        heard = hypotheses;
    }

    public void start() {
        recording = true;
        handler.post(new Runnable() {
            public void run() {
                listener.onRecordingBegin(Recognizer.this);
            }
        });
    }

    public void finishRecording() {
        if (!recording) {
            return;
        }
        recording = false;
        final RecognitionHypothesis[] hypotheses = new RecognitionHypothesis[heard.length];
        for (int i = 0; i < heard.length; i++) {
            hypotheses[i] = new RecognitionHypothesis(heard[i]);
        }
        final String best = heard.length > 0 ? heard[0] : "";
        heard = new String[0];
        handler.post(new Runnable() {
            public void run() {
                listener.onRecordingDone(Recognizer.this);
                listener.onRecognitionDone(Recognizer.this, new Recognition(hypotheses, best));
            }
        });
    }

    public void cancel() {
        recording = false;
        handler.removeCallbacksAndMessages(null);
    }
}
