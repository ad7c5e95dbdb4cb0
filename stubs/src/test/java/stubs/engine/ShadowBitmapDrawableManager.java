package stubs.engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the engine's image decoder behind ru.yandex.yandexmapkit.BitmapDrawableManager:
 * decodes the stream with Android's decoder and hands back width, height and the ARGB pixels, the
 * layout loadImage reads.
 */
@Implements(className = "ru.yandex.yandexmapkit.BitmapDrawableManager", isInAndroidSdk = false)
public class ShadowBitmapDrawableManager {

    @Implementation
    protected static ByteBuffer loadBitmap(InputStream data) {
        Bitmap bitmap = BitmapFactory.decodeStream(data);
        if (bitmap == null) {
            return null;
        }
        ByteBuffer pixels = ByteBuffer.allocate(8 + bitmap.getByteCount());
        pixels.putInt(bitmap.getWidth());
        pixels.putInt(bitmap.getHeight());
        bitmap.copyPixelsToBuffer(pixels);
        pixels.position(0);
        return pixels;
    }
}
