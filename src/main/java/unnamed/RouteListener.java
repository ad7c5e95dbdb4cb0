/*
 * Callbacks for route-build outcomes and related requests; RouteOverlay implements them and
 * registers itself with the route controller.
 */
package unnamed;

import java.util.List;

import ru.yandex.yandexmapkit.map.route.RouteBuildArgs;

/**
 * Слушатель обновления данных маршрута
 */
public interface RouteListener {

    void onRouteBuildCancelled();

    void hideBalloonIfShowingItem();

    void onRouteBuildFinished(List<Route> routes, RouteBuildArgs buildArgs);

    boolean clearRoute();

    void onRouteBuildFailed(List<Route> routes, RouteBuildArgs buildArgs);

}
