package unnamed;

import java.util.List;

import ru.yandex.yandexmapkit.utils.Point;

/**
 * Tree node with bounds, waypoints, child nodes and owning result.
 */
public class RouteNode {

    public Point minPoint;
    public Point maxPoint;

    public List<RouteWaypoint2> waypoints;
    public List<RouteNode> children;

    public String name;
    public String description;
    public String address;

    public List<Object> attributes;
    public MetaData2 parentResult;
}
