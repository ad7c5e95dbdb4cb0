/*
 * Wraps an Address as a map overlay item placed at a geo point with a drawable, and gives it a
 * fixed sort key from MapObjectType.LABEL. It also holds a street view node id that starts null
 * and can be read and replaced through the StreetViewNodeProvider methods.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import ru.yandex.streetview.StreetViewNodeIdData;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapt.search.Address;

public class AddressOverlayItem extends OverlayItem implements StreetViewNodeProvider {

    private final Address address;
    /**
     * Null until setNodeId is called; getNodeId returns whatever value was set last.
     */
    private StreetViewNodeIdData streetViewNodeId;

    public AddressOverlayItem(GeoPoint geoPoint, Drawable drawable, Address address) {
        super(geoPoint, drawable);
        this.address = address;
        // The sort key is the ordinal of LABEL narrowed to a byte, so an ordinal above 127 would
        // wrap to a negative key.
        setSortKey((byte) MapObjectType.LABEL.ordinal());
    }


    public Address getAddress() {
        return address;
    }

    @Override
    public StreetViewNodeIdData getNodeId() {
        return streetViewNodeId;
    }

    @Override
    public void setNodeId(StreetViewNodeIdData streetViewNodeId) {
        this.streetViewNodeId = streetViewNodeId;
    }


}
