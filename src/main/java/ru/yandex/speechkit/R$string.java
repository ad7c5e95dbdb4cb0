/*
 * Holds integer string resource identifiers for this package. Code resolves each value to text
 * through the platform resources, which lets the text vary by locale without code changes. The
 * values are distinct and must keep matching the packaged resource table.
 */
package ru.yandex.speechkit;

public final class R$string {
    public static final int bro_common_speech_dialog_cancel_button = 2131296485;
    public static final int bro_common_speech_dialog_hint = 2131296480;
    public static final int bro_common_speech_dialog_network = 2131296484;
    public static final int bro_common_speech_dialog_not_supported = 2131296475;
    public static final int bro_common_speech_dialog_open_error = 2131296486;
    public static final int bro_common_speech_dialog_ready_button = 2131296476;
    public static final int bro_common_speech_dialog_repeat_button = 2131296477;
    public static final int bro_common_speech_dialog_timeout = 2131296478;
    public static final int bro_common_speech_dialog_title = 2131296479;
    public static final int bro_common_speech_dialog_unrecognized = 2131296483;
    public static final int bro_common_speech_dialog_wait = 2131296481;
    public static final int bro_common_speech_dialog_wait_before = 2131296482;
}
