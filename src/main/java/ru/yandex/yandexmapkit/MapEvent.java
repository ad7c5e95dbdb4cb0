/*
 * Carries one map gesture event: a message code from the MSG_ constants and, for events that have
 * one, the screen point. The annotated constants and getters are what the other side reads the
 * event through.
 */
package ru.yandex.yandexmapkit;

import unnamed.Callback2;

@Callback2
public class MapEvent {
    
    @Callback2
    public static final int MSG_EMPTY = 0;
    @Callback2
    public static final int MSG_SCROLL_BEGIN = 1;
    @Callback2
    public static final int MSG_SCROLL_MOVE = 2;
    @Callback2
    public static final int MSG_SCROLL_END = 3;
    @Callback2
    public static final int MSG_ZOOM_BEGIN = 4;
    @Callback2
    public static final int MSG_ZOOM_MOVE = 5;
    @Callback2
    public static final int MSG_ZOOM_END = 6;
    @Callback2
    public static final int MSG_SCALE_BEGIN = 7;
    @Callback2
    public static final int MSG_SCALE_MOVE = 8;
    @Callback2
    public static final int MSG_SCALE_END = 9;
    @Callback2
    public static final int MSG_LONG_PRESS = 10;
    
    private final float x;
    private final float y;
    /**
     * Holds one of the MSG_ codes, from MSG_EMPTY (0) to MSG_LONG_PRESS (10).
     */
    private int msg;
    
    public MapEvent(int msg, float x, float y) {
        this.msg = msg;
        this.x = x;
        this.y = y;
    }

    /**
     * Used for events without a position; x and y become 0.
     */
    public MapEvent(int msg) {
        this(msg, 0f, 0f);
    }

    @Callback2
    public int getMsg() {
        return msg;
    }

    @Callback2
    public float getX() {
        return x;
    }

    @Callback2
    public float getY() {
        return y;
    }

}
