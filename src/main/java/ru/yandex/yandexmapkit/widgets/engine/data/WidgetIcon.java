/*
 * Wraps a native icon handle and reads the icon's offset, media type and raw bytes through native
 * calls. The constructor throws ContentLoadException when the native side reports the icon as
 * broken. After close releases the handle and sets it to zero, every getter logs an error and
 * returns null instead of calling native code with a dead handle. The offset arrives as a buffer
 * holding a format version followed by x and y.
 */
package ru.yandex.yandexmapkit.widgets.engine.data;

import android.util.Log;

import java.nio.ByteBuffer;

import ru.yandex.yandexmapkit.utils.Point;

import unnamed.NativeParcel;
import unnamed.NativeResource;
import unnamed.ContentLoadException;

public class WidgetIcon implements NativeResource {
    private static final String LOG_TAG = "WidgetIcon";
    private long handle;

    /**
     * Only a handle that native code does not report as broken produces an object; otherwise the
     * caller gets ContentLoadException instead of an instance.
     */
    public WidgetIcon(long handle) throws ContentLoadException {
        assert (handle != 0);
        this.handle = handle;
        if (nativeIsBroken(this.handle))
            throw new ContentLoadException("Broken icon");
    }

    public Point getOffset() {
        if (handle == 0) {
            assert false;
            Log.e(LOG_TAG, "getOffset called for closed object");
            return null;
        }
        ByteBuffer buffer = nativeGetOffset(handle);
        NativeParcel parcel = new NativeParcel(buffer);
        // The parcel is read strictly in order: version first (expected to be 2), then x, then y;
        // skipping the version read would shift y into x.
        int version = parcel.readInt();
        assert (version == 2);
        int x = parcel.readInt();
        int y = parcel.readInt();
        return new Point(x, y);
    }

    public String getMediaType() {
        if (handle == 0) {
            assert false;
            Log.e(LOG_TAG, "getMediaType called for closed object");
            return null;
        }
        return nativeGetMediaType(handle);
    }

    public byte[] getData() {
        if (handle == 0) {
            assert false;
            Log.e(LOG_TAG, "getData called for closed object");
            return null;
        }
        return nativeGetData(handle);
    }

    @Override
    public void close() {
        // A second close only logs at debug level, so double closing is harmless; zeroing the
        // handle below is what makes the getters detect the closed state.
        if (handle == 0)
            Log.d(LOG_TAG, "close called for closed object");
        else {
            nativeClose(handle);
            handle = 0;
        }
    }

    private native boolean nativeIsBroken(long handle);

    private native ByteBuffer nativeGetOffset(long handle);

    private native String nativeGetMediaType(long handle);

    private native byte[] nativeGetData(long handle);

    private native void nativeClose(long handle);
}
