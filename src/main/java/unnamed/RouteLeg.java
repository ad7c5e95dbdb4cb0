/*
 * Plain holder for a leg's labels, start and end points, geometry and attached metadata.
 */
package unnamed;

import ru.yandex.yandexmapkit.utils.Point;

public class RouteLeg {

    public String title;
    public String subtitle;
    public String description;
    public Point startPoint;
    public Point endPoint;
    public Geometry details;
    public MetaData payload;

}
