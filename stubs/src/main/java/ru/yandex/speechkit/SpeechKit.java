/*
 * Stand-in for the speech SDK's entry point (ru.yandex.speechkit.SpeechKit), which loads and sets
 * up the speech engine. The engine can't be had here. Written from its caller (VinsClient), which
 * only asks for the instance.
 */
package ru.yandex.speechkit;

public class SpeechKit {
    private static final SpeechKit instance = new SpeechKit();

    private SpeechKit() {
    }

    public static SpeechKit getInstance() {
        return instance;
    }
}
