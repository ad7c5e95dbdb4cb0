/*
 * Holds integer drawable resource identifiers for this package. Code refers to the drawables
 * through these constants rather than through their names. Each value must keep matching the
 * packaged resource table, so an identifier should not be edited by hand.
 */
package ru.yandex.speechkit;

public final class R$drawable {
    public static final int bro_common_omnibox_autocomplete_tap_ahead = 2130837577;
    public static final int bro_common_speech_button = 2130837578;
    public static final int bro_common_speech_button_normal = 2130837579;
    public static final int bro_common_speech_button_pressed = 2130837580;
    public static final int bro_common_speech_mic = 2130837581;
    public static final int bro_common_speech_mic_back = 2130837582;
    public static final int bro_common_speech_mic_progress = 2130837583;
    public static final int bro_common_speech_progress_spinner = 2130837584;
    public static final int bro_common_speech_smile = 2130837585;
    public static final int bro_common_speech_spinner_back = 2130837586;
    public static final int bro_common_speech_spinner_image = 2130837587;
}
