/*
 * Stand-in for the speech SDK's native bridge of a VinsClientListener
 * (ru.yandex.speechkit.VinsClient$NativeListener; its caller, VinsClient, names it so). The speech
 * engine can't be had, so there is no native peer and the id is 0. Written from that caller:
 * create(listener) and getId().
 */
package ru.yandex.speechkit;

public class VinsClient$NativeListener {
    private final VinsClientListener listener;

    private VinsClient$NativeListener(VinsClientListener listener) {
        this.listener = listener;
    }

    public static VinsClient$NativeListener create(VinsClientListener listener) {
        return new VinsClient$NativeListener(listener);
    }

    public long getId() {
        return 0;
    }
}
