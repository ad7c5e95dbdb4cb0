/*
 * Stand-in for the speech SDK's phoneme marker of synthesized speech (ru.yandex.speechkit.Marker).
 * Written from its caller (internal/SoundPlayerHelper), which reads the markers of a Synthesis and
 * makes its own with this constructor.
 */
package ru.yandex.speechkit;

public class Marker {
    private final String ttsPhoneme;
    private final String ipaPhoneme;
    private final int viseme;
    private final int duration;
    private final int positionInBytesStream;

    public Marker(String ttsPhoneme, String ipaPhoneme, int viseme, int duration, int positionInBytesStream) {
        this.ttsPhoneme = ttsPhoneme;
        this.ipaPhoneme = ipaPhoneme;
        this.viseme = viseme;
        this.duration = duration;
        this.positionInBytesStream = positionInBytesStream;
    }

    public String getTtsPhoneme() {
        return ttsPhoneme;
    }

    public String getIPAPhoneme() {
        return ipaPhoneme;
    }

    public int getViseme() {
        return viseme;
    }

    public int getDuration() {
        return duration;
    }

    public int getPositionInBytesStream() {
        return positionInBytesStream;
    }
}
