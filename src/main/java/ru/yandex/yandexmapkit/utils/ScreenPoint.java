/*
 * Mutable float screen coordinate pair; the drag overlay builds one from touch positions to ask
 * the map controller for the geo point underneath.
 */
package ru.yandex.yandexmapkit.utils;

import unnamed.Callback2;
import unnamed.ResponseMarker;

@Callback2
@ResponseMarker
public class ScreenPoint {

    private float x;

    private float y;

    public ScreenPoint() {
        super();
    }

    public ScreenPoint(float fromX, float fromY) {
        x = fromX;
        y = fromY;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
