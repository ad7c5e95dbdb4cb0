/*
 * Caches bitmap drawables keyed by resource id in an LRU cache whose size is counted in bytes of
 * pixel data. A miss on get calls create, which loads the resource, and every entry that leaves
 * the cache has its bitmap recycled.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

import ru.yandex.yandexmapkit.BitmapDrawableManager;

public class BitmapLruCache extends LruCache<Integer, BitmapDrawable> {

    private Context context;

    public BitmapLruCache(int maxSize, Context context) {
        super(maxSize);
        this.context = context;
    }

    @Override
    protected BitmapDrawable create(Integer resourceId) {
        return loadBitmapDrawable(resourceId);
    }

    @Override
    protected int sizeOf(Integer key, BitmapDrawable value) {
        return sizeOfBitmap(key, value);
    }

    @Override
    protected void entryRemoved(boolean evicted, Integer key, BitmapDrawable oldValue, BitmapDrawable newValue) {
        recycleBitmap(evicted, key, oldValue, newValue);
    }

    protected BitmapDrawable loadBitmapDrawable(Integer id) {
        InputStream is = null;
        BitmapDrawable bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode fills options.inDensity with the resource's density. The decoded
        // bitmap is recycled at once, and only that density is kept for the image loaded from the
        // raw stream below.
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), id, options);
        bmp.recycle();
        is = context.getResources().openRawResource(id);
        bmp = BitmapDrawableManager.loadImage(is);
        // A null result throws here, so no entry is made for that id.
        if (bmp == null) throw new IllegalStateException("Can't load bitmap from resources: " + id + " density: " + options.inDensity);
        bmp.setDensity(options.inDensity);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        bitmap = new BitmapDrawable(context.getResources(), bmp);
        return bitmap;
    }

    protected void recycleBitmap(boolean evicted, Integer key, BitmapDrawable oldValue, BitmapDrawable newValue) {
        // Runs for eviction, replacement and explicit removal alike, because the evicted flag is
        // not checked. The guard keeps an already recycled bitmap from being recycled again.
        if (!oldValue.getBitmap().isRecycled()) {
            oldValue.getBitmap().recycle();
        }
    }

    protected int sizeOfBitmap(Integer index, BitmapDrawable bdrawable) {
        final Bitmap bitmap = bdrawable.getBitmap();
        // Counts four bytes per pixel, so a 100 by 50 bitmap uses 20000 of maxSize.
        return bitmap.getWidth() * bitmap.getHeight() * 4;
    }
}
