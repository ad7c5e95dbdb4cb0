package unnamed;

import ru.yandex.yandexmapkit.overlay.OverlayItem;

/**
 * Интерфейс обратного вызова для итема оверлея
 */
public interface OverlayItemListener {
    /**
     * Called when the overlay item is tapped.
     */
    void onOverlayItemTap(OverlayItem item);
}
