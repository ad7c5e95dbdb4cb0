/*
 * Stand-in for the speech SDK's recognition hypothesis (ru.yandex.speechkit.RecognitionHypothesis).
 * Written from its caller (gui/RecognizerActivity): the normalized text.
 */
package ru.yandex.speechkit;

public class RecognitionHypothesis {
    private final String normalized;

    public RecognitionHypothesis(String normalized) {
        this.normalized = normalized;
    }

    public String getNormalized() {
        return normalized;
    }
}
