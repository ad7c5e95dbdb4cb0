/*
 * Forwards geocoding results to a GeoCodeListener held only through a WeakReference, so this
 * handler does not keep the listener reachable. Errors and a missing address both report null to
 * onFinishGeoCode. A found address is decoded from the ByteBuffer with NativeParcel and
 * GeoCode.READER. If the listener has already been collected, each callback does nothing.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

import ru.yandex.yandexmapkit.map.GeoCode;
import ru.yandex.yandexmapkit.map.GeoCodeListener;

public class GeoCodeResultHandler {

    private WeakReference<GeoCodeListener> listenerRef;

    public GeoCodeResultHandler(WeakReference<GeoCodeListener> listenerRef) {
        this.listenerRef = listenerRef;
    }

    @Callback2
    public void onError() {
        GeoCodeListener listener = listenerRef.get();
        if (listener != null) {
            listener.onFinishGeoCode(null);
        }
    }

    @Callback2
    public void onAddressNotFound() {
        GeoCodeListener listener = listenerRef.get();
        if (listener != null) {
            listener.onFinishGeoCode(null);
        }
    }

    @Callback2
    public void onAddressFound(ByteBuffer buffer) {
        GeoCodeListener listener = listenerRef.get();
        if (listener != null) {
            listener.onFinishGeoCode(new NativeParcel(buffer).read(GeoCode.READER));
        }
    }

}
