/*
 * Static entry point to a native client. initialize first calls SpeechKit.getInstance(), then
 * wraps the listener and passes the wrapper's id and the URL to nativeInitialize. The remaining
 * static native methods return an Error result.
 */
package ru.yandex.speechkit;

public class VinsClient {
    public static void initialize(VinsClientListener listener, String url) {
        SpeechKit.getInstance();
        nativeListener = VinsClient$NativeListener.create(listener);
        nativeInitialize(nativeListener.getId(), url);
    }

    public static native Error addModule(VinsModule module);

    public static native Error commandExecuted(VinsModule module);

    public static native Error removeModule(VinsModule module);

    public static native Error sendData(VinsModule module, String uuid);

    public static native Error sendRequest();

    /**
     * The static field keeps a reference to the wrapper, so it stays reachable after initialize
     * returns.
     */
    private static VinsClient$NativeListener nativeListener;

    private static native void nativeInitialize(long listenerPtr, String url);

}
