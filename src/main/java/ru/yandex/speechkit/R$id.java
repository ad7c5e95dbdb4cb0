/*
 * Holds integer view identifiers for this package. Code finds views in inflated layouts by these
 * values. Each value is distinct, and changing one here without changing the layouts breaks those
 * lookups.
 */
package ru.yandex.speechkit;

public final class R$id {
    public static final int bro_common_speech_button = 2131624102;
    public static final int bro_common_speech_cancel = 2131624094;
    public static final int bro_common_speech_list = 2131624100;
    public static final int bro_common_speech_mic_back = 2131624096;
    public static final int bro_common_speech_mic_front = 2131624098;
    public static final int bro_common_speech_progress = 2131624097;
    public static final int bro_common_speech_ready = 2131624099;
    public static final int bro_common_speech_repeat = 2131624093;
    public static final int bro_common_speech_text = 2131624101;
    public static final int bro_common_speech_title = 2131624092;
    public static final int bro_common_speech_titles = 2131624095;
}
