/*
 * Callback interface; onDrop receives the DragAndDropItem it is given.
 */
package unnamed;

import ru.yandex.yandexmapkit.overlay.drag.DragAndDropItem;

public interface DragDropListener {
	void onDrop(DragAndDropItem item);
}
