/*
 * Holds integer layout resource identifiers for this package. Code inflates the layouts by these
 * values. Each must keep matching the packaged resource table.
 */
package ru.yandex.speechkit;

public final class R$layout {
    public static final int bro_common_speech_error_dialog = 2130903079;
    public static final int bro_common_speech_error_dialog_buttons = 2130903080;
    public static final int bro_common_speech_search_dialog = 2130903081;
    public static final int bro_common_speech_search_dialog_buttons = 2130903082;
    public static final int bro_common_speech_search_list = 2130903083;
    public static final int bro_common_speech_search_list_item = 2130903084;
    public static final int bro_common_speech_wait_dialog = 2130903085;
    public static final int speechkit_recognizer_activity = 2130903194;
}
