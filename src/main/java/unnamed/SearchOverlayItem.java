package unnamed;

import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;

/**
 * Represents address from results in map view
 *
 */
public class SearchOverlayItem extends OverlayItem {
    /**
     * No title is passed to the superclass; the type byte is set from MapObjectType.SEARCH.
     */
    public SearchOverlayItem(GeoPoint point) {
        super(point, null);
        setSortKey((byte)MapObjectType.SEARCH.ordinal());
    }
}
