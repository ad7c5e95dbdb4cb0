/*
 * Wraps a native widget style handle and exposes, per zoom level, an icon and a balloon size, plus
 * a balloon flag and a style ID. Each getter first checks for a zero handle, which close sets, and
 * returns null or false with an error log. getIconAtZoomLevel hands back a new WidgetIcon that
 * holds its own native handle and has its own close, separate from this style's close.
 */
package ru.yandex.yandexmapkit.widgets.engine.data;

import android.util.Log;

import java.nio.ByteBuffer;

import ru.yandex.yandexmapkit.utils.Point;

import unnamed.NativeParcel;
import unnamed.NativeResource;
import unnamed.ContentLoadException;

public class WidgetStyle implements NativeResource {
    private static final String LOG_TAG = "WidgetStyle";
    private long handle;

    public WidgetStyle(long handle) {
        assert (handle != 0);
        this.handle = handle;
    }

    /**
     * Returns null both when this style is closed and when native code returns a zero handle for
     * the zoom level. A nonzero handle to a broken icon surfaces as ContentLoadException from the
     * WidgetIcon constructor.
     */
    public WidgetIcon getIconAtZoomLevel(int zoomLevel) throws ContentLoadException {
        WidgetIcon result = null;
        if (handle == 0) {
            Log.e(LOG_TAG, "getIconAtZoomLevel called for closed object");
            assert false;
        } else {
            long iconHandle = nativeGetIconAtZoomLevel(handle, zoomLevel);
            if (iconHandle != 0)
                result = new WidgetIcon(iconHandle);
        }
        return result;
    }

    public Point getBalloonStyleAtZoomLevel(int zoomLevel) {
        if (handle == 0) {
            Log.e(LOG_TAG, "getBalloonStyleAtZoomLevel called for closed object");
            assert false;
            return null;
        }
        // Unlike the icon offset buffer, this one has no leading version int: the first int is the
        // width and the second the height, returned packed into a Point.
        ByteBuffer buffer = nativeGetBalloonStyleAtZoomLevel(handle, zoomLevel);
        NativeParcel parcel = new NativeParcel(buffer);
        int w = parcel.readInt();
        int h = parcel.readInt();
        return new Point(w, h);
    }

    public boolean hasBalloon() {
        if (handle == 0) {
            Log.e(LOG_TAG, "hasBallon called for closed object");
            assert false;
            return false;
        }
        return nativeHasBallon(handle);
    }

    public String getStyleID() {
        if (handle == 0) {
            Log.e(LOG_TAG, "getStyleID called for closed object");
            assert false;
            return null;
        }
        return nativeGetStyleID(handle);
    }

    @Override
    public void close() {
        // Repeated close calls only log at debug level; the handle is zeroed after release so
        // later getters take their closed branch.
        if (handle == 0)
            Log.d(LOG_TAG, "close called for closed object");
        else {
            nativeClose(handle);
            handle = 0;
        }
    }

    private native boolean nativeHasBallon(long handle);

    private native ByteBuffer nativeGetBalloonStyleAtZoomLevel(long handle, int zoomLevel);

    private native long nativeGetIconAtZoomLevel(long handle, int zoomLevel);

    private native String nativeGetStyleID(long handle);

    private native void nativeClose(long handle);
}
