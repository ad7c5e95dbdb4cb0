/*
 * Wraps a TransportItem as a map overlay item at the item's point, with the given drawable and
 * priority -10. The overlay reads the item back through getTransportItem.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import ru.yandex.yandexmapkit.overlay.OverlayItem;

public class TransportOverlayItem extends OverlayItem {

	private byte priority3 = -10;
	
	private TransportItem transportItem;

	public TransportOverlayItem(TransportItem transportItem, Drawable drawable) {
		super(transportItem.point, drawable);
		this.transportItem = transportItem;
		setPriority(priority3);
	}

	public TransportItem getTransportItem() {
		return transportItem;
	}

	public void setTransportItem(TransportItem transportItem) {
		this.transportItem = transportItem;
	}
}
