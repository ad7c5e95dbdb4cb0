/*
 * Mutable holder of a map position as integer projected coordinates plus zoom, with string keys
 * for saving and restoring the three values.
 */
package unnamed;

import ru.yandex.yandexmapkit.utils.CoordConversion;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.Point;

/**
 * Местоположение на карте.
 * (позиция и зум)
 *
 */
public final class MapPosition {
	
	public int pointX;
	public int pointY;
	public int zoom;
	
	/** Ключи для сохранения/чтения местоположения */
	public static final String KEY_X = "position_x";
	public static final String KEY_Y = "position_y";
	public static final String KEY_ZOOM = "position_zoom";
	
	public MapPosition(int pointX, int pointY, int zoom) {
		this.pointX = pointX;
		this.pointY = pointY;
		this.zoom = zoom;
	}
	
	/**
	 * Only the point is converted through CoordConversion.toLL; zoom takes no part.
	 */
	public GeoPoint toGeoPoint() {
	    return CoordConversion.toLL(new Point(pointX, pointY));
	}
}
