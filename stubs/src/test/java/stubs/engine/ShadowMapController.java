package stubs.engine;

import android.content.res.XmlResourceParser;

import java.nio.ByteBuffer;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import ru.yandex.yandexmapkit.R;
import ru.yandex.yandexmapkit.map.MapLayer;
import unnamed.NativeParcel;

/**
 * Stand-in for the native map engine behind ru.yandex.yandexmapkit.MapController: the engine's
 * current map layers are the packaged layer list (res/xml/map_layers.xml), handed over in the
 * order MapLayer.read reads them; no transport stops are in view, and a route can be built
 * anywhere.
 */
@Implements(className = "ru.yandex.yandexmapkit.MapController", isInAndroidSdk = false)
public class ShadowMapController {

    @Implementation
    protected static ByteBuffer doGetCurrentMapLayers() {
        XmlResourceParser xml = RuntimeEnvironment.getApplication().getResources().getXml(R.xml.map_layers);
        List<MapLayer> layers = MapLayer.parseLayers(xml);
        xml.close();
        NativeParcel parcel = new NativeParcel();
        parcel.writeInt(layers.size());
        for (MapLayer layer : layers) {
            parcel.writeInt(layer.layerId);
            parcel.writeString(layer.requestName);
            parcel.writeString(layer.name);
            parcel.writeInt(layer.version);
            parcel.writeBoolean(layer.isService);
            parcel.writeInt(layer.sizeInPixels);
            parcel.writeBoolean(layer.isAllowNightMode);
            parcel.writeBoolean(layer.isCustom);
        }
        return parcel.toByteBuffer();
    }

    @Implementation
    protected static int[] getVisibleTransportStations(long handle) {
        return new int[0];
    }

    @Implementation
    protected static boolean getIsRoutingPossible(long handle, int mapType, int jamsType, int routeType) {
        return true;
    }
}
