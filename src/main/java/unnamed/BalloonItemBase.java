/*
 * Map balloon item that sets a fixed drawable resource and accessory visibility when built, and
 * exposes the inherited icon view.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import ru.yandex.yandexmapkit.utils.GeoPoint;

public class BalloonItemBase extends CustomBalloonItem {

	public BalloonItemBase(Context context, GeoPoint geoPoint) {
		super(context, geoPoint);
		this.setDrawableResource(2130837924);
        this.setAccessoryVisibility(8);
	}
	
	public ImageView getIcon() {
		return this.icon;	
	}
}
