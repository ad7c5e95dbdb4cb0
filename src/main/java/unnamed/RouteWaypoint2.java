package unnamed;

import ru.yandex.yandexmapkit.utils.Point;

/**
 * Holds a route waypoint's corners, labels, style, geometry and metadata.
 */
public class RouteWaypoint2 {

    public Point lowerCorner;
    public Point upperCorner;
    public MetaData2 metaData;
    public String name;
    public String description;
    public String style;
    public GeometryType geometry;
}
