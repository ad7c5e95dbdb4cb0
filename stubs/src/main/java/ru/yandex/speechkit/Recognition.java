/*
 * Stand-in for the speech SDK's recognition result (ru.yandex.speechkit.Recognition), which the
 * engine hands to RecognizerListener.onPartialResults/onRecognitionDone. Written from its caller
 * (gui/RecognizerActivity): the hypotheses and the best result's text.
 */
package ru.yandex.speechkit;

public class Recognition {
    private final RecognitionHypothesis[] hypotheses;
    private final String bestResultText;

    public Recognition(RecognitionHypothesis[] hypotheses, String bestResultText) {
        this.hypotheses = hypotheses;
        this.bestResultText = bestResultText;
    }

    public RecognitionHypothesis[] getHypotheses() {
        return hypotheses;
    }

    public String getBestResultText() {
        return bestResultText;
    }
}
