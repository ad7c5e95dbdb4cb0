/*
 * Drag-and-drop overlay whose items are drawn by UserPointIconDrawer; every long press goes to the
 * base overlay and is then reported as handled.
 */
package unnamed;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.drag.DragAndDropOverlay;

public class PointDragOverlay extends DragAndDropOverlay {
	public PointDragOverlay(MapController mapController) {
		super(mapController);

		setIRender(new UserPointIconDrawer(mapController));
	}

	@Override
	public boolean onLongPress(float x, float y) {
		super.onLongPress(x, y);
		return true;
	}

	@Override
	public void onDragItemMoved() {
		super.onDragItemMoved();
	}

}
