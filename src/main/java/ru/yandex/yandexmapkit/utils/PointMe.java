/*
 * A Point with an int index; inherited parcel writers store only x and y.
 */
package ru.yandex.yandexmapkit.utils;

public class PointMe extends Point {

    public int pointIndex;

    public PointMe(long fromX, long fromY, int fromPointIndex) {
        super(fromX, fromY);
        pointIndex = fromPointIndex;
    }
}
