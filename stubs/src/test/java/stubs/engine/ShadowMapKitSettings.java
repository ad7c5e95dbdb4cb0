package stubs.engine;

import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import unnamed.NativeParcel;

/**
 * Stand-in for the native settings store behind ru.yandex.yandexmapkit.MapKitSettings: it keeps
 * the last parcel stored and hands it back on load; before any store, the defaults (map layer,
 * night mode off, production hosts).
 */
@Implements(className = "ru.yandex.yandexmapkit.MapKitSettings", isInAndroidSdk = false)
public class ShadowMapKitSettings {
    private static byte[] stored;

    @Resetter
    public static void reset() {
        stored = null;
    }

    @Implementation
    protected static ByteBuffer doLoad() {
        if (stored != null) {
            ByteBuffer copy = ByteBuffer.allocateDirect(stored.length);
            copy.put(stored).flip();
            return copy;
        }
        NativeParcel defaults = new NativeParcel();
        defaults.writeBoolean(false); // isRaster
        defaults.writeBoolean(true); // is2D
        defaults.writeInt(0); // night mode off
        defaults.writeInt(0); // raster mode index 0
        defaults.writeBoolean(false); // isJams
        defaults.writeString(null); // uuid
        defaults.writeInt(0); // userPoiFlags
        defaults.writeBoolean(false); // isUserPoi
        defaults.writeBoolean(true); // isProduction
        defaults.writeBoolean(false); // isSendingJams
        defaults.writeBoolean(false); // isHD
        defaults.writeString(null); // lang
        defaults.writeString(null); // defaultStartupHost
        defaults.writeBoolean(false); // isThinRoute
        defaults.writeBoolean(false); // is3dRotation
        return defaults.toByteBuffer();
    }

    @Implementation
    protected static void doStore(ByteBuffer bytes) {
        ByteBuffer source = bytes.duplicate();
        stored = new byte[source.remaining()];
        source.get(stored);
    }
}
