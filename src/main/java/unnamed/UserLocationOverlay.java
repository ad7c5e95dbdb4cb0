/*
 * Standard user location overlay item that reports type 2.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.R;
import ru.yandex.yandexmapkit.utils.GeoPoint;

/**
 * Отображение текущей локации пользователя в стандартном варианте
 */
public class UserLocationOverlay extends LocationItem {

    /**
     * @param point Координата
     */
    public UserLocationOverlay(GeoPoint point, Drawable drawable, MapController mapController) {
        super(point, drawable, mapController);
        // The drawable passed in is replaced by the one the map controller's bitmap drawable
        // manager returns for the location resource.
        setDrawable(mapController.getBitmapDrawableManager().getDrawable(R.drawable.user_location_gps));
    }

    @Override
    public int getType() {
        return 2;
    }

}
