/*
 * Location marker that is shown when LocationItem computes TYPE_LBS, that is, not reversing,
 * rotate mode other than 1 or 2, and a negative heading.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.R;
import ru.yandex.yandexmapkit.utils.GeoPoint;

public class LbsLocationItem extends LocationItem {

	public LbsLocationItem(GeoPoint point, Drawable icon, final MapController controller) {
		super(point, icon, controller);
		setDrawable(controller.getBitmapDrawableManager().getDrawable(R.drawable.user_location_lbs));
	}

	@Override
	public int getType() {
		return TYPE_LBS;
	}

}
