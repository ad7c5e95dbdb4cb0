/*
 * Line geometry holding ordered projected points taken from pos or posList coordinates.
 */
package unnamed;

import java.util.List;

import ru.yandex.yandexmapkit.utils.Point;

public class LineGeometry extends Geometry {
	public List<Point> points;
	@Override
	public String getType() {
		return TYPE_LINE;
	}
}
