/*
 * Receives one waypoint's reverse-geocode result, storing a non-null address and renotifying the
 * overlay so its balloon gets built.
 */
package unnamed;

import ru.yandex.yandexmapkit.map.GeoCode;
import ru.yandex.yandexmapkit.map.GeoCodeListener;
import ru.yandex.yandexmapt.routes.RouteWaypoint;

class WaypointGeoCodeListener implements GeoCodeListener {
    final RouteOverlay2 owner;
    private RouteWaypoint waypoint;

    public WaypointGeoCodeListener(RouteOverlay2 owner, RouteWaypoint waypoint) {
        this.owner = owner;
        this.waypoint = waypoint;
    }

    @Override
    public boolean onFinishGeoCode(GeoCode geoCode) {
        try {
            if (geoCode != null) {
                waypoint.setGeoCode(geoCode);
                owner.notifyPointChanged(waypoint, waypoint.getType());
                return true;
            }
        } finally {
            // Runs for null and non-null results alike, so the overlay's geoCoders map stops
            // holding this listener.
            owner.geoCoders.remove(this);
        }
        return false;
    }
}
