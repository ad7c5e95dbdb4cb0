/*
 * Gives read access to the current map position and visible bounds held by a native map object
 * identified by a handle. Both native getters fill int arrays that are then wrapped into Java
 * objects; reads are allowed only on the thread that created the model.
 */
package ru.yandex.yandexmapkit;

import android.util.Log;

import ru.yandex.yandexmapkit.utils.CoordConversion;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.Point;

import unnamed.Callback2;
import unnamed.MapPosition;

public class MapModel {

    /**
     * Zoom limits and defaults used with this map position.
     */
    @Callback2
    public static final int MIN_ZOOM = 0;
    @Callback2
    public static final int MAX_ZOOM = 18;
    public final static int DEFAULT_ZOOM = 12;
    public final static int DEFAULT_COORD_X = 1298148171;
    public final static int DEFAULT_COORD_Y = 673221848;

    private long nativeHandle;
    /**
     * The thread that ran the constructor; getPosition and getBoundingRectXY throw if called from
     * any other thread.
     */
    private Thread mainThread;

    public MapModel(long nativeHandle) {
        this.nativeHandle = nativeHandle;
        mainThread = Thread.currentThread();
    }
    
    public MapPosition getPosition() {
        Thread current = Thread.currentThread();
        if (!current.equals(mainThread)) {
            Log.e("MapModel", "getPosition - Use it only from main thread!!!");
            // Fails fast instead of reading native state from another thread.
            throw new IllegalAccessError("Use it only from main thread!!!");
        }

        int[] params = new int[3];
        // The native call fills three ints, passed to MapPosition in their array order.
        doGetPosition(nativeHandle, params);
        return new MapPosition(params[0], params[1], params[2]);
    }
    
    public Point[] getBoundingRectXY(boolean withPadding) {
        Thread current = Thread.currentThread();
        if (!current.equals(mainThread)) {
            Log.e("MapModel", "getBoundingRectXY - Use it only from main thread!!!");
            throw new IllegalAccessError("Use it only from main thread!!!");
        }

        int[] bounds = new int[4];
        // The native call writes two corners as x, y pairs: indices 0 and 1 for the first, 2 and 3
        // for the second.
        doGetBoundingRect(nativeHandle, withPadding, bounds);
        Point left = new Point(bounds[0], bounds[1]);
        Point right = new Point(bounds[2], bounds[3]);
        return new Point[] {left, right};
    }

    /**
     * Takes the same two corners as getBoundingRectXY and converts each to latitude and longitude,
     * so it has the same thread rule.
     */
    public GeoPoint[] getBoundingRectLL(boolean withPadding) {
        Point[] boundingRectXY = getBoundingRectXY(withPadding);
        return new GeoPoint[] {CoordConversion.toLL(boundingRectXY[0]), CoordConversion.toLL(boundingRectXY[1])};
    }

    private static native void doGetPosition(long handle, int[] params);
    private static native void doGetBoundingRect(long handle, boolean withPadding, int[] outResult);
}
