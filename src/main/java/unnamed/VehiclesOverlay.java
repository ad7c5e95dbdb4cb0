package unnamed;

import android.content.res.Resources;

import java.util.HashMap;
import java.util.Map;

import ru.yandex.yandexmapkit.overlay.OverlayItem;

/**
 * Layer of public transport vehicles from a grid widget: one marker per vehicle, drawn with its
 * style's icon for the current zoom.
 */
public class VehiclesOverlay extends WidgetLayer<ShapeElement> {

    /**
     * Style key of each marker, read while the element's style is still open (setLayer releases
     * the styles after the icons are built).
     */
    private final Map<OverlayItem, String> styleKeys = new HashMap<OverlayItem, String>();

    public VehiclesOverlay(WidgetOverlay manager, int layerId) {
        super(manager, layerId);
    }

    @Override
    protected void createOverlayItems() {
        // Keys from the previous data are dropped, since their markers are replaced below.
        styleKeys.clear();
        for (ShapeElement item : getLayerData().getItems()) {
            // Elements with several points have no single position and get no marker.
            if (item.getPoint() != null) {
                OverlayItem overlayItem = new OverlayItem(item.getPoint(), null);
                // The screen point is computed once, for the map's position and zoom at this
                // moment.
                overlayItem.setScreenPoint(getMapController().getScreenPoint(item.getPoint()));
                if (item.getStyle() != null) {
                    // A marker whose element has no style gets no key and so never receives an
                    // icon.
                    styleKeys.put(overlayItem, item.getStyle().getStyleID());
                }
                // Markers are added with or without a style; updateIcons decides the drawable
                // later.
                addOverlayItem(overlayItem);
            }
        }
    }

    /**
     * Markers without a style, or whose style has no icon at any zoom, keep no drawable.
     */
    @Override
    public void updateIcons() {
        // The zoom is truncated, so 12.7 picks the zoom-12 icon and icons change only at whole
        // levels.
        int zoom = (int) getMapController().getZoom();
        Resources res = getMapController().getContext().getResources();
        for (OverlayItem item : getOverlayItems()) {
            String styleKey = styleKeys.get(item);
            // A key whose style is no longer known also gives no content.
            WidgetStyleContent content = styleKey != null ? getStyle(styleKey) : null;
            StyleIcon icon = content != null ? content.getIcon(zoom) : null;
            if (icon != null) {
                // Without an icon the marker's drawable is not touched, so one set earlier stays.
                item.setDrawable(icon.getDrawable(res));
            }
        }
    }
}
