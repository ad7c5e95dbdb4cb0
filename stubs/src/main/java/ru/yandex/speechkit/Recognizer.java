/*
 * Stand-in for the speech SDK's recognizer (ru.yandex.speechkit.Recognizer). The speech engine
 * can't be had here, so this recognizer recognizes nothing: start() answers through the SDK's own
 * error path, the listener's onError, with an Error saying that no recognizer is available.
 * Written from its callers (gui/RecognizerActivity, RecognizerListener).
 */
package ru.yandex.speechkit;

public class Recognizer {
    /**
     * "Not available": none of the codes RecognizerActivity handles apart (6/7 network, 8 cancelled,
     * 9 timeout), so it shows its generic error message with Retry and Cancel.
     */
    private static final int ERROR_NOT_AVAILABLE = 1;

    private final String language;
    private final String model;
    private final RecognizerListener listener;

    private Recognizer(String language, String model, RecognizerListener listener) {
        this.language = language;
        this.model = model;
        this.listener = listener;
    }

    public static Recognizer create(String language, String model, RecognizerListener listener) {
        return new Recognizer(language, model, listener);
    }

    public void start() {
        listener.onError(this, new Error(ERROR_NOT_AVAILABLE,
                "No speech recognizer is available (language " + language + ", model " + model + ")"));
    }

    public void finishRecording() {
        // Nothing is being recorded.
    }

    public void cancel() {
        // Nothing is running.
    }
}
