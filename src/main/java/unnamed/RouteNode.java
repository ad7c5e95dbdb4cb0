package unnamed;

import java.util.List;

import ru.yandex.yandexmapkit.utils.Point;

/**
 * Tree node with bounds, waypoints, nested nodes, all children in order and metadata.
 */
public class RouteNode {

    public Point lowerCorner;
    public Point upperCorner;

    public List<RouteWaypoint2> waypoints;
    public List<RouteNode> collections;

    public String name;
    public String description;
    public String style;

    public List<Object> children;
    public MetaData2 metaData;
}
