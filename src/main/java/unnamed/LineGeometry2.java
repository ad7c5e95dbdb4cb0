/*
 * Line geometry holding an ordered list of converted map points, typed as a line.
 */
package unnamed;

import java.util.List;

import ru.yandex.yandexmapkit.utils.Point;

public class LineGeometry2 extends GeometryType
{
    public List<Point> points;
    
    @Override
    public String getType()
    {
        return TYPE_LINE;
    }
    
    
}
