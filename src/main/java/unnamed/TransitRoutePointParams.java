/*
 * Event parameter map for selecting a transit route point: its single "type" entry is "way-point"
 * for segment types -10 and -11 and "via-point" for any other type.
 */
package unnamed;

import java.util.HashMap;

import ru.yandex.yandexmapkit.map.route.RouteSegment;

class TransitRoutePointParams extends HashMap<String, String> {
    final TransitRouteOverlay outer;
    final RouteSegment segment;

    TransitRoutePointParams(TransitRouteOverlay outer, RouteSegment segment) {
        this.outer = outer;
        this.segment = segment;
        if (segment.getType() == -10
                || segment.getType() == -11) {
            put("type", "way-point");
        } else {
            put("type", "via-point");
        }
    }
}
