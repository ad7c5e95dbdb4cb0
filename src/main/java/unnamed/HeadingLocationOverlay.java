/*
 * Location overlay item that also tracks a heading taken from location fixes and reports type 1.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.R;
import ru.yandex.yandexmapkit.utils.GeoPoint;

/**
 * Отображение текущей локации пользователя с направлением
 */
public class HeadingLocationOverlay extends LocationItem {
    private float heading = 0f;

    /**
     * @param point Координата
     */
    public HeadingLocationOverlay(GeoPoint point, Drawable drawable, MapController mapController) {
        super(point, drawable, mapController);
        // Replaces the drawable passed to the constructor with the one from the map controller's
        // bitmap drawable manager.
        setDrawable(mapController.getBitmapDrawableManager().getDrawable(R.drawable.user_location_gps));
    }

    @Override
    public int getType() {
        return 1;
    }

    /**
     * Получить значение направления
     */
    public float getHeading() {
        return heading;
    }

    private void setHeading(float heading) {
        this.heading = heading;
    }

    @Override
    public void onFixUpdated(LocationFix fix) {
        super.onFixUpdated(fix);
        if (this.isVisible()) {
            // A negative heading leaves the last heading unchanged, and fixes that arrive while
            // the item is hidden do not update it.
            if (fix.heading >= 0) {
                setHeading(fix.heading);
            }
        }
    }

}
