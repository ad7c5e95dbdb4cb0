/*
 * Plain holder for a section's labels, endpoints, untyped items, nested subsections, legs and
 * attached metadata.
 */
package unnamed;

import java.util.List;

import ru.yandex.yandexmapkit.utils.Point;

public class RouteSection {

    public String title;

    public String subtitle;

    public String description;

    public Point startPoint;

    public Point endPoint;

    public List<Object> items;

    public List<RouteSection> subSections;

    public List<RouteLeg> segments;

    public MetaData payload;

}
