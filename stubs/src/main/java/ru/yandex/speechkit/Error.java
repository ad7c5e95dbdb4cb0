/*
 * Stand-in for the speech SDK's error (ru.yandex.speechkit.Error), which can't be had here.
 * Written from its callers (gui/RecognizerActivity, gui/ErrorDialog, gui/ResultsDialog,
 * internal/SoundPlayerHelper, VinsClient): an error code and its text. It travels in the
 * activity's result intent, hence Serializable.
 */
package ru.yandex.speechkit;

import java.io.Serializable;

public class Error implements Serializable {
    private final int code;
    private final String string;

    Error(int code, String string) {
        this.code = code;
        this.string = string;
    }

    public static Error fromCode(int code) {
        return new Error(code, "Error " + code);
    }

    public int getCode() {
        return code;
    }

    public String getString() {
        return string;
    }
}
