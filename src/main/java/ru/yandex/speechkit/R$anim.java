/*
 * Holds one integer animation resource identifier for this package.
 */
package ru.yandex.speechkit;

public final class R$anim {
    public static final int bro_common_speech_mic_animation = 2130968576;
}
