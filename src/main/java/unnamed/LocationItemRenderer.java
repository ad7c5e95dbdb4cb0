/*
 * Draws LocationItem markers through the map controller's bitmap cache; only TYPE_DIRECTION and
 * TYPE_LBS items are drawn here, and other types draw nothing.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.IRender;
import ru.yandex.yandexmapkit.overlay.OverlayItem;

public class LocationItemRenderer implements IRender {

	@Override
	public void draw(MapController mapController, OverlayItem overlayItem) {
		drawItem(mapController, (LocationItem) overlayItem);
		
	}

	public void drawItem(final MapController mapController, final LocationItem item) {
		final int type = item.getType();
		long idBitmap;
		if (type == LocationItem.TYPE_DIRECTION) {
			BitmapDrawable path = (BitmapDrawable) item.getDrawable();
			idBitmap = mapController.cacheBitmapDrawable(path, true);
			if (idBitmap != -1L) {
				// A cache id of -1 skips drawing. The rotation is the heading relative to the map:
				// heading 90 with bearing 30 draws at 60. A direction item must be a
				// HeadingLocationOverlay with a BitmapDrawable, or the casts throw.
				mapController.draw(idBitmap,
						item.getRectBounds(),
						((HeadingLocationOverlay)item).getHeading() - mapController.getBearing());
			}
		}
		else if (type == LocationItem.TYPE_LBS) {	
			idBitmap = mapController.cacheBitmapDrawable((BitmapDrawable) item.getDrawable());
			if (idBitmap != -1L) {
				mapController.draw(idBitmap, item.getRectBounds());
			}
		}
	}
	
}
