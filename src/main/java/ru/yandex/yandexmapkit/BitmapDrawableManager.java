/*
 * Decodes image data into ARGB_8888 bitmaps with a native decoder and keeps a size-limited bitmap
 * cache for drawables looked up by int key. The native init must run before decoding, which the
 * constructor does before the cache is built.
 */
package ru.yandex.yandexmapkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import unnamed.BitmapLruCache;

public class BitmapDrawableManager {
    /**
     * 512 * 1024 = 524288 bytes, the limit handed to the LRU cache.
     */
    private static final int CACHE_SIZE = 512 * 1024; // byte
    private BitmapLruCache cache;

    public BitmapDrawableManager(Context context) {
        init();
        cache = new BitmapLruCache(CACHE_SIZE, context);
    }

    public BitmapDrawable getDrawable(int key) {
        // Lookups lock on the cache object so concurrent get calls do not overlap.
        synchronized (cache) {
            return (BitmapDrawable) cache.get(key);
        }
    }

    /**
     * The native buffer starts with width and height as two ints, followed by the pixel data;
     * returns null when the native decoder returns null.
     */
    public static Bitmap loadImage(InputStream data) {
        ByteBuffer pixels = loadBitmap(data);
        if (pixels == null) {
            return null;
        }

        int width = pixels.getInt();
        int height = pixels.getInt();

        // After the two getInt calls the buffer position is 8, so copyPixelsFromBuffer reads only
        // the pixel bytes that follow the header.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(pixels);
        return bitmap;
    }

    public static Bitmap loadImage(byte[] data) {
        InputStream stream = new ByteArrayInputStream(data);
        Bitmap result = loadImage(stream);
        // The bitmap is returned even if closing the stream fails; the failure is only printed.
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static native void init();

    private static native ByteBuffer loadBitmap(InputStream data);
}
