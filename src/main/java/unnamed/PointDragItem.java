/*
 * Drag-and-drop map marker that also carries its chosen category; the dialog sets the category and
 * reads its type id back when submitting.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import ru.yandex.yandexmapkit.overlay.drag.DragAndDropItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;

public class PointDragItem extends DragAndDropItem {

	private UserPointsCategoryOverlay variant;

	public PointDragItem(GeoPoint point, Drawable drawable) {
		super(point, drawable);
	}

	public UserPointsCategoryOverlay getVariant() {
		return variant;
	}

	public void setVariant(UserPointsCategoryOverlay variant) {
		this.variant = variant;
	}
}
