/*
 * Holds integer style resource identifiers for this package, used to apply themes by value.
 */
package ru.yandex.speechkit;

public final class R$style {
    public static final int BrowserCommon = 2131361927;
    public static final int BrowserCommonSpeech = 2131361928;
    public static final int BrowserCommonSpeechButton = 2131361929;
    public static final int BrowserCommonSpeechDialog = 2131361930;
}
