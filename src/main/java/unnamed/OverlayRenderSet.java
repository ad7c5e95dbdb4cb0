/*
 * Holds a map from overlay items to their renderers, together with an array of items; the
 * constructor stores both references as given.
 */
package unnamed;

import java.util.Map;

import ru.yandex.yandexmapkit.overlay.IRender;
import ru.yandex.yandexmapkit.overlay.OverlayItem;

public final class OverlayRenderSet {

    public final Map<OverlayItem, IRender> renderers;
    public final OverlayItem[] items;

    public OverlayRenderSet(Map<OverlayItem, IRender> renderers, OverlayItem[] items) {
        super();
        this.renderers = renderers;
        this.items = items;
    }
}
