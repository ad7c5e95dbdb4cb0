/*
 * Single-point geometry holding one projected point, reported with type POINT.
 */
package unnamed;

import ru.yandex.yandexmapkit.utils.Point;

/**
 * Представляет геометрическую точку места
 */
public class PointGeometry extends Geometry {

	public Point point;

	@Override
	public String getType() {
		return TYPE_POINT;
	}

}
