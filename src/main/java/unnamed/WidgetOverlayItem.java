/*
 * A map overlay item that carries its ButtonElement, the style id taken from the element's style
 * at construction, and an optional animation frame whose x and y become the item's offset.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import ru.yandex.yandexmapkit.overlay.OverlayItem;

public class WidgetOverlayItem extends OverlayItem {
	
	private final ButtonElement data;
    /**
     * Null when the element had no style; BalloonLayer then gives the item its default icon.
     */
    private final String styleKey;
    private AnimationFrame offset;
    /** Nothing in the widget data sets it, so it stays null and RouteCameraSearch keeps the titles. */
    private WidgetItemDetails details;

	public WidgetOverlayItem(ButtonElement data, Drawable drawable, int currentZoom) {
		super(data.getPoint(), drawable);
		this.data = data;

        if (data.getStyle() != null) {
            styleKey = data.getStyle().getStyleID();
        }
        else {
            styleKey = null;
        }

		// Every item of this class gets the sort key of MapObjectType.YM.
		setSortKey((byte) MapObjectType.YM.ordinal());

    }
	
	public ButtonElement getData() {
		return data;
	}

	public AnimationFrame getOffset() {
		return offset;
	}

	/**
	 * A null frame is stored, but the previous offset values stay in place.
	 */
	public void setOffset(AnimationFrame offset) {
		this.offset = offset;
        if (offset != null) {
            setOffsetX(offset.getX());
            setOffsetY(offset.getY());
        }
	}

    public String getStyleKey() {
        return styleKey;
    }

    public WidgetItemDetails getDetails() {
        return details;
    }
}
