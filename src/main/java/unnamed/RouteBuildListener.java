/*
 * Callbacks for building a route: loading and panel state, routes loaded or updated together with
 * their build arguments, the chosen route, waypoint changes, new requests and clearing.
 */
package unnamed;

import java.util.List;

import ru.yandex.yandexmapkit.map.route.RouteBuildArgs;
import ru.yandex.yandexmapt.routes.RouteWaypoint;

public interface RouteBuildListener {

    void setLoading(boolean loading);

    void setPanelVisible(boolean visible);

    void onRoutesLoaded(List<Route> routes, RouteBuildArgs routeArgs);

    void onRouteReady(Route route);

    void onWaypointAdded(RouteWaypoint routeWaypoint, WaypointChangeInfo waypointAction);

    void onRouteRequested(RouteBuildArgs args);

    void onClear();

    void onRouteUpdated(List<Route> routes, RouteBuildArgs routeArgs);

}
