/*
 * Receives recognition events as callbacks. Every method takes the Recognizer that raised the
 * event as its first argument, so one listener object can serve several recognizers.
 */
package ru.yandex.speechkit;

public interface RecognizerListener
{
    public void onRecordingBegin(final Recognizer recognizer);
    public void onSpeechDetected(final Recognizer recognizer);
    public void onRecordingDone(final Recognizer recognizer);
    public void onSoundDataRecorded(final Recognizer recognizer, byte[] data);
    public void onPowerUpdated(final Recognizer recognizer, final float power);
    public void onPartialResults(final Recognizer recognizer, final Recognition results, final boolean appendData);
    public void onRecognitionDone(final Recognizer recognizer, final Recognition results);
    public void onError(final Recognizer recognizer, final Error error);
}
