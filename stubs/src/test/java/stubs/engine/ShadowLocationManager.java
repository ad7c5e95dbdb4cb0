package stubs.engine;

import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import unnamed.LocationFix;
import unnamed.NativeParcel;

/**
 * Stand-in for the native location engine behind ru.yandex.yandexmapkit.location.LocationManager:
 * until a fix is reported through onLocationChanged, the last location is "no fix"
 * (LocationFix.MODE_NONE at the map's origin).
 */
@Implements(className = "ru.yandex.yandexmapkit.location.LocationManager", isInAndroidSdk = false)
public class ShadowLocationManager {

    @Implementation
    protected static ByteBuffer getLastLocationNative() {
        NativeParcel parcel = new NativeParcel();
        for (int i = 0; i < 6; i++) {
            parcel.writeFloat(0f); // offsets, speed, heading, accelerations
        }
        parcel.writeInt(LocationFix.MODE_NONE);
        parcel.writeLong(0L);
        return parcel.toByteBuffer();
    }
}
