/*
 * Contract for objects that carry a street view node id, which can be set and read, plus a map
 * point.
 */
package unnamed;

import ru.yandex.streetview.StreetViewNodeIdData;
import ru.yandex.yandexmapkit.utils.Point;

public interface StreetViewNodeProvider {
    public void setNodeId(final StreetViewNodeIdData nodeId);
    public StreetViewNodeIdData getNodeId();
    public Point getPoint();
}
