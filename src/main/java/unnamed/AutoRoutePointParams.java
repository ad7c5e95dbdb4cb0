/*
 * Event parameter map for the route-point selection report, holding one "type" entry: "way-point"
 * when the segment type is -10 or -11, "via-point" for any other type.
 */
package unnamed;

import java.util.HashMap;

import ru.yandex.yandexmapkit.map.route.RouteSegment;

class AutoRoutePointParams extends HashMap<String, String> {
    final AutoRouteOverlay outer;
    final RouteSegment segment;

    AutoRoutePointParams(AutoRouteOverlay this$0, RouteSegment segment) {
        outer = this$0;
        this.segment = segment;
        if (segment.getType() == -10
                || segment.getType() == -11) {
            put("type", "way-point");
        } else {
            put("type", "via-point");
        }
    }
}
