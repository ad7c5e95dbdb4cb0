/*
 * Contract for one route type. It reports its type code, turns downloaded bytes into routes,
 * creates the download job for a pair of projected points with build arguments, tells whether a
 * point can be routed, and exposes its build arguments.
 */
package unnamed;

import java.util.List;

import ru.yandex.yandexmapkit.map.route.RouteBuildArgs;
import ru.yandex.yandexmapkit.map.route.RouteSegment;
import ru.yandex.yandexmapkit.net.DownloadHandler;
import ru.yandex.yandexmapkit.net.DownloadJob;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.Point;

/**
 * Интерфейс фабрки для различных типов маршрута
 * 
 *
 */
public interface RouteFactory<T extends RouteSegment> {

    int getRouteType();

    List<Route<T>> parseRoutes(byte[] data);

    DownloadJob createDownloadJob(DownloadHandler handler, Point converted,
            Point converted2, RouteBuildArgs buildArgs);

    boolean isRoutingPossible(GeoPoint point);

     /**
     * Возвращает параметры построения маршрута.
     */
    RouteBuildArgs getBuildArgs();
}
