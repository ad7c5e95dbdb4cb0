/*
 * Base for location markers that follow the location manager's fixes. Each item registers as a fix
 * listener; on every fix computeType picks one kind, and the item is visible only when that kind
 * equals its own getType, so sibling items take turns being shown. The position is not updated
 * while reversing, and each fix triggers a repaint.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;

public abstract class LocationItem extends OverlayItem implements FixListener {

	public static final int TYPE_HIDDEN = -1;
	public static final int TYPE_LBS = 0;
	public static final int TYPE_DIRECTION = 1;
	public static final int TYPE_GPS = 2;
	
	private final MapController mapController;
	private LocationFix location;
	private int rotateMode;
	
	public LocationItem(GeoPoint geoPoint, Drawable defaultMarker,
			final MapController mapController) {
		super(geoPoint, defaultMarker);
		this.mapController = mapController;
		this.location = mapController.getLocationManager().getLocation();
		mapController.getLocationManager().addListener(this);
		// This runs before a subclass constructor body, so a subclass's getType must not depend on
		// that subclass's own fields.
		onFixUpdated(this.location);
		setPriority((byte) 117);
	}


	void setRotateMode(int mode) {
		this.rotateMode = mode;
		onFixUpdated(mapController.getLocationManager().getLocation());
	}


	/**
	 * The checks run in priority order. For example, rotate mode 0 with heading 45 gives
	 * TYPE_DIRECTION, while the same fix with rotate mode 2 gives TYPE_GPS.
	 */
	private int computeType(LocationFix location) {
		int type;
		if (location.isReversing()) {
			type = TYPE_HIDDEN;
		}
		else if (rotateMode == 1 || rotateMode == 2) {
			type = TYPE_GPS;
		} 
		else if (location.heading >= 0f) {
			type = TYPE_DIRECTION;
		}
		else {
			type = TYPE_LBS;
		}
		return type;
	}
	
	LocationFix getLocation() {
		return location;
	}

	@Override
	public void onFixUpdated(LocationFix location) {
		this.location = location;
		int type = computeType(this.location);
		setVisible(type == getType());
		if (!this.location.isReversing()) {
			setGeoPoint(new GeoPoint(this.location.offsetX, this.location.offsetY));
		}
		mapController.notifyRepaint();
	}

	@Override
	public void onViewportChanged(int width, int height) {
		
	}
	
	public abstract int getType();

}
