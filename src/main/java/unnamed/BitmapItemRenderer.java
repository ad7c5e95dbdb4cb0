/*
 * Renders map overlay items whose drawable is a bitmap. draw fetches the item's drawable and skips
 * null or non-bitmap drawables. Bitmaps are cached through the controller and drawn into the
 * item's bounds.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.IRender;
import ru.yandex.yandexmapkit.overlay.OverlayItem;

public class BitmapItemRenderer implements IRender<OverlayItem> {

	@Override
	public void draw(MapController mapController, OverlayItem item) {
		drawItem(mapController, item, item.getDrawable());		
	}
	
	private void drawItem(MapController mapController, OverlayItem item, Drawable drawable) {
		if ((drawable != null) && (drawable instanceof BitmapDrawable)) {
			drawBitmap(mapController, item, (BitmapDrawable) drawable);
		}
	}
	
	private void drawBitmap(MapController mapController, OverlayItem item, BitmapDrawable drawable) {
		long bitmapDrawableID = mapController.cacheBitmapDrawable(drawable);
		// An id of -1 from the cache call means nothing is drawn.
		if (bitmapDrawableID != -1){
			mapController.draw(bitmapDrawableID, item.getRectBounds());
		}
	}

}
