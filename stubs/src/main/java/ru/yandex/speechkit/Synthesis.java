/*
 * Stand-in for the speech SDK's synthesized-speech packet (ru.yandex.speechkit.Synthesis), which
 * the engine hands to internal/SoundPlayerHelper.play. Written from that caller: the audio (PCM
 * bytes and their sound info) and the phoneme markers. No caller names the audio's types, so they
 * stand here as nested classes.
 */
package ru.yandex.speechkit;

public class Synthesis {
    private final Audio audio;
    private final Marker[] markers;

    public Synthesis(Audio audio, Marker[] markers) {
        this.audio = audio;
        this.markers = markers;
    }

    public Audio getAudio() {
        return audio;
    }

    public Marker[] getMarkers() {
        return markers;
    }

    public static class Audio {
        private final byte[] data;
        private final SoundInfo soundInfo;

        public Audio(byte[] data, SoundInfo soundInfo) {
            this.data = data;
            this.soundInfo = soundInfo;
        }

        public byte[] getData() {
            return data;
        }

        public SoundInfo getSoundInfo() {
            return soundInfo;
        }
    }

    public static class SoundInfo {
        private final int sampleCount;
        private final int sampleRate;

        public SoundInfo(int sampleCount, int sampleRate) {
            this.sampleCount = sampleCount;
            this.sampleRate = sampleRate;
        }

        public int getSampleCount() {
            return sampleCount;
        }

        public int getSampleRate() {
            return sampleRate;
        }
    }
}
