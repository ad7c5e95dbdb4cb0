/*
 * String key-value store of the parameters a widget's requests draw on. It starts with the screen
 * scale factor and the OS name. setParam takes widget-defined keys. It refuses map.* keys, and for
 * saved action.* keys it prefers a value stored in WidgetDataAdapter. setMapBoundaries writes the
 * map.* keys, the current-location keys and the map state. The remaining setters write fixed
 * account, language and geo-object keys. savedKeys records every key passed with saved set, for
 * hasSavedKey.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.Utils;

public class WidgetParams {

	public static final String MAP_DOT = "map.";
	public static final String ACTION_DOT = "action.";
	public static final String GEOOBJECT_DOT = "geoobject.";
	public static final String YANDEX_DOT = "yandex.";
	public static final String MAP_TOP_LEFT_LATITUDE = MAP_DOT + "topLeftLatitude";
	public static final String MAP_TOP_LEFT_LONGITUDE = MAP_DOT + "topLeftLongtitude";
	public static final String MAP_BOTTOM_RIGHT_LATITUDE = MAP_DOT + "bottomRightLatitude";
	public static final String MAP_BOTTOM_RIGHT_LONGITUDE = MAP_DOT + "bottomRightLongtitude";
	public static final String MAP_CURRENT_ZOOM = MAP_DOT + "currentZoom";
	public static final String CURRENT_LOCATION_LATITUDE = "currentLocationLatitude";
	public static final String CURRENT_LOCATION_LONGITUDE = "currentLocationLongtitude";
	public static final String GEOOBJECT_LATITUDE = GEOOBJECT_DOT + "latitude";
	public static final String GEOOBJECT_LONGITUDE = GEOOBJECT_DOT + "longtitude";
	public static final String GEOOBJECT_NAME = GEOOBJECT_DOT + "name";
	public static final String GEOOBJECT_DESCRIPTIONS = GEOOBJECT_DOT + "descriptions";
	public static final String SYSTEM_SCALE_FACTOR = "system.scaleFactor";
	public static final String SYSTEM_OS = "system.os";
	public static final String YANDEX_OAUTH = YANDEX_DOT + "oauth";
	public static final String YANDEX_UUID = YANDEX_DOT + "uuid";
	public static final String YANDEX_LOGIN = YANDEX_DOT + "login";
	public static final String YANDEX_LANG = YANDEX_DOT + "lang";
	/**
	 * A HashMap, so a null key or a null value is stored like any other.
	 */
	private final Map<String, String> values;
	private final Set<String> savedKeys;
	/**
	 * Static and shared by all instances; passed to Utils.formatCoordinate when coordinates are
	 * formatted.
	 */
	public static int zoomLevel = 10;
	/**
	 * Used for display density and for the saved-settings query.
	 */
	public final Context context;

	public static String keyValueSeparator = ".";

	private MapState mapState;

	public WidgetParams(final Context context) {
		this.context = context;
		// Density stored as text: 1.5 becomes "1.5".
		final float scale = context.getResources().getDisplayMetrics().density;
		values = new HashMap<String, String>();
		savedKeys = new HashSet<String>();
		values.put(SYSTEM_SCALE_FACTOR, String.valueOf(scale));
		values.put(SYSTEM_OS, "Android");
	}

	public String getParam(final String key) {
		return values.get(key);
	}

	public void setParam(final String key0,final String value, final boolean saved,
			final String widgetId) {
		// Keys are trimmed, so " action.a " and "action.a" name the same entry. A null key is kept
		// as null.
		final String key = key0 == null ? null : key0.trim();
		// map.* keys are written only by setMapBoundaries. putParam skips this check.
		if (key!=null && key.startsWith(MAP_DOT))
			throw new RuntimeException("setParam: no MAP_DOT: "+key0);

		// This is done to support saved preferences
		String v = null;
		if (saved) {
			if (key!=null && key.startsWith(ACTION_DOT)) {
				// Only action.* keys look up a stored value. It is read from cursor column index
				// 3.
				final Cursor c = WidgetDataAdapter.querySetting(context, widgetId, key);
				if (c!=null)
					v = c.getString(3);
			}
			// Every saved key is recorded, action.* or not.
			savedKeys.add(key);
		}
		// The stored value wins when present. With no cursor or a null stored value, the given
		// value is used.
		values.put(key, v == null ? value : v);
	}

	/**
	 * Writes as given: no trimming and no map.* check.
	 */
	public void putParam(final String key, final String value) {
		values.put(key, value);
	}

	public boolean hasSavedKey(final String key) {
		return savedKeys.contains(key);
	}

	public void setMapBoundaries(final GeoPoint tl, final GeoPoint br, final MapState mapState,
			final GeoPoint currentLocation) {
		Log.d("Widgets", "setMapBoundaries: "+this);
		// Map corners go through Utils.formatCoordinate with the shared static zoomLevel.
		values.put(MAP_TOP_LEFT_LATITUDE, Utils.formatCoordinate(tl.getLat(), zoomLevel));
		values.put(MAP_TOP_LEFT_LONGITUDE, Utils.formatCoordinate(tl.getLon(), zoomLevel));
		values.put(MAP_BOTTOM_RIGHT_LATITUDE, Utils.formatCoordinate(br.getLat(), zoomLevel));
		values.put(MAP_BOTTOM_RIGHT_LONGITUDE, Utils.formatCoordinate(br.getLon(), zoomLevel));
		values.put(MAP_CURRENT_ZOOM, String.valueOf(mapState.zoom));
		// A null current location leaves any earlier location values in place.
		if (currentLocation != null) {
			values.put(CURRENT_LOCATION_LATITUDE, Utils.formatCoordinate(currentLocation.getLat(), zoomLevel));
			values.put(CURRENT_LOCATION_LONGITUDE, Utils.formatCoordinate(currentLocation.getLon(), zoomLevel));
		}
		// Kept so getMapState can return the state of the last boundary update.
		this.mapState = mapState;
	}

	public void setOAuthToken(final String token) {
		values.put(YANDEX_OAUTH, token);
	}

	public void setUuid(final String uuid) {
		values.put(YANDEX_UUID, uuid);
	}

	public void setLogin(final String username) {
		values.put(YANDEX_LOGIN, username);
	}

	public void setLanguage(final String language) {
		values.put(YANDEX_LANG, language);
	}

	public void setGeoObject(final ButtonElement geoObject) {
		// Geo-object coordinates use String.valueOf, not formatCoordinate like the map keys.
		values.put(GEOOBJECT_LATITUDE, String.valueOf(geoObject.getPoint().getLat()));
		values.put(GEOOBJECT_LONGITUDE, String.valueOf(geoObject.getPoint().getLon()));
		values.put(GEOOBJECT_NAME, geoObject.getTitle());
		values.put(GEOOBJECT_DESCRIPTIONS, geoObject.getSubtitle());
	}

	public MapState getMapState() {
		return mapState;
	}
}
