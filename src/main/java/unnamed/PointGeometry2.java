/*
 * Point geometry holding one converted map point, typed as a point.
 */
package unnamed;

import ru.yandex.yandexmapkit.utils.Point;

public class PointGeometry2 extends GeometryType
{
    public Point point;

    @Override
    public String getType()
    {
        return TYPE_POINT;
    }
    
    

}
