/*
 * Holds one integer color resource identifier for this package.
 */
package ru.yandex.speechkit;

public final class R$color {
    public static final int bro_common_omnibox_speech_circles = 2131230877;
}
