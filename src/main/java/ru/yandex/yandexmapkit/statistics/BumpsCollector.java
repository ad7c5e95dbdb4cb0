/*
 * Declares one native static switch taking a boolean; its body is native.
 */
package ru.yandex.yandexmapkit.statistics;

public class BumpsCollector {

    public static native void enableByUser(boolean enable);

}
