/*
 * A base map overlay for one widget layer. setLayer stores the layer data and zoom range and loads
 * the layer and item styles into a per-id cache. It then asks the subclass to create items and
 * icons before hiding overlapping items. Subclasses supply createOverlayItems and updateIcons and
 * read styles through getStyle. Visibility depends on the enabled flag, the zoom range and the
 * zoom stored by setLayer.
 */
package unnamed;

import android.graphics.RectF;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.widgets.engine.data.WidgetStyle;

public abstract class WidgetLayer<T extends WidgetElement> extends Overlay {

    private WidgetContainer<T> layerData;
    private int minZoom;
    private int maxZoom;
    private boolean enabled;

    protected WidgetOverlay manager;

    /**
     * Captured at construction and again in setLayer; isVisible compares this stored value instead
     * of rereading it.
     */
    private int currentZoom;

    private int layerId;
    /**
     * Style contents keyed by style id, shared by all items of the layer.
     */
    private Map<String, WidgetStyleContent> styles;

    public WidgetLayer(WidgetOverlay manager, int layerId) {
        super(manager.getMapController());
        this.manager = manager;
        currentZoom = (int) getMapController().getZoom();
        this.layerId = layerId;
        styles = new HashMap<String, WidgetStyleContent>();
        // Runs before subclass constructors finish, so overrides must not rely on fields that
        // subclass constructors set.
        hideBalloonIfShowingItem();
    }

    protected WidgetStyleContent getStyle(String styleId){
        return styles.get(styleId);
    }

    /**
     * Repeated style ids share the one cache entry created the first time the id is seen.
     */
    protected void addStyle(WidgetStyle style, int currentZoom) {
        String styleId = style.getStyleID();

        WidgetStyleContent styleContent;
        if (!styles.containsKey(styleId)) {
            styleContent = new WidgetStyleContent(styleId);
            styles.put(styleId, styleContent);
            Log.d("Widgets", "style added: " + styleId + " " + styleContent+" "+currentZoom);
        } else {
            styleContent = styles.get(styleId);
        }

        if (!styleContent.hasContent(currentZoom)) {
            // don't reload style when its content is available
            styleContent.loadContent(style, currentZoom);
        }
    }

    public void setLayer(WidgetContainer<T> layer, int minZoom, int maxZoom, boolean enabled) {
        this.layerData       = layer;
        this.minZoom         = minZoom;
        this.maxZoom         = maxZoom;
        this.enabled         = enabled;
        this.currentZoom     = (int) getMapController().getZoom();
        Log.d("Widgets", "setLayer: "+minZoom + " "+maxZoom + " "+currentZoom + " "+layer.getItems().size()+" objects");

        // load default style
        if (layer.getStyle() != null) {
            // The layer's default style is loaded first and then closed; its content stays in the
            // cache.
            addStyle(layer.getStyle(), currentZoom);
            layer.getStyle().close();
        }

        // Old items are removed before new ones are created.
        clearOverlayItems();

        long startTime = System.currentTimeMillis();

        // load all styles
        for (T item : layer.getItems()) {
            if (item.getStyle() != null) {
                addStyle(item.getStyle(), currentZoom);
            }
        }

        // Order matters: items must exist before icons are set, and icons must be set before
        // resampleItems so drawable sizes enter the overlap test.
        createOverlayItems();
        updateIcons();
        resampleItems();

        long endTime = System.currentTimeMillis();
        Log.i("Widgets", "layer inited: " + this + " time = " + (endTime - startTime));

        // free resources
        for (T item : layer.getItems()) {
            // Item styles are closed only after the subclass has built items and icons from the
            // cache.
            if (item.getStyle() != null) {
                item.getStyle().close();
            }
        }
        setVisible(true);

    }

    protected void hideBalloonIfShowingItem() {
    }

    /**
     * Greedy overlap thinning: screen positions are refreshed, then each still-visible item, in
     * list order, hides every later item whose box overlaps its own. A box is getRectBounds
     * widened by the drawable's intrinsic size. Example: if A overlaps B and B overlaps C, but A
     * does not overlap C, A hides B, B is then skipped, and C stays visible.
     */
    public void resampleItems() {
        List<OverlayItem> items = getOverlayItems();

        RectF rect1 = new RectF();
        RectF rect2 = new RectF();

        for (OverlayItem item : items) {
            item.setScreenPoint(mapController.getScreenPoint(item.getPoint()));
        }

        boolean[] remove = new boolean[items.size()];

        // Stops before the last index, since the last item has no later items to hide.
        for (int i = 0; i < items.size() - 1; i++) {
            OverlayItem item = items.get(i);
            rect1.set(item.getRectBounds());
            if (item.getDrawable() != null) {
                rect1.right += item.getDrawable().getIntrinsicWidth();
                rect1.bottom += item.getDrawable().getIntrinsicHeight();
            }
            if (remove[i]) continue;

            for (int j = i + 1; j < items.size(); j++) {
                OverlayItem item1 = items.get(j);
                if (remove[j])continue;

                rect2.set(item1.getRectBounds());
                if (item1.getDrawable() != null) {
                    rect2.right += item1.getDrawable().getIntrinsicWidth();
                    rect2.bottom += item1.getDrawable().getIntrinsicHeight();
                }

                if (RectF.intersects(rect1, rect2)) {
                    remove[j] = true;
                }
            }
        }

        int n = 0;
        // Items are hidden, not removed, so the list size stays the same.
        for (int i = 0; i < items.size(); i++) {
            OverlayItem item = items.get(i);
            item.setVisible(!remove[i]);
            if (!remove[i])  n++;
        }
        Log.d("Widgets", "resampling items: "+items.size() + "->" + n);
    }

    /**
     * Visible when the base overlay is visible, the stored zoom lies in [minZoom, maxZoom] with
     * maxZoom 0 meaning no upper bound, and the layer is either enabled or the stored zoom is not
     * above the map's current zoom. Example: minZoom 10, maxZoom 0, stored zoom 12, disabled
     * layer: hidden with the map at 11, shown at 13.
     */
    @Override
    public boolean isVisible() {
        int zoom = (int) getMapController().getZoom();
        return (isEnabled() || currentZoom <= zoom) &&
                super.isVisible() &&
                (currentZoom >= minZoom) &&
                (maxZoom == 0 || currentZoom <= maxZoom);
    }

    public WidgetContainer<T> getLayerData() {
        return layerData;
    }

    public int getMinZoom() {
        return minZoom;
    }

    public int getMaxZoom() {
        return maxZoom;
    }

    public int getLayerId() {
        return layerId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    protected abstract void createOverlayItems();
    public abstract void updateIcons();
}
