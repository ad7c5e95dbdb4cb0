package unnamed;

import ru.yandex.yandexmapkit.utils.Point;

/**
 * Holds a route waypoint's endpoints, labels and icon.
 */
public class RouteWaypoint2 {

    public Point startPoint;
    public Point endPoint;
    public MetaData2 route;
    public String name;
    public String description;
    public String address;
    public GeometryType icon;
}
