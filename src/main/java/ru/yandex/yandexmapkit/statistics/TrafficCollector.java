/*
 * Declares one native static method that takes an enable flag.
 */
package ru.yandex.yandexmapkit.statistics;

public class TrafficCollector {

    public static native void enableByUser(boolean enable);

}
