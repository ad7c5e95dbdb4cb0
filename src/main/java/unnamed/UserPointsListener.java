/*
 * Callbacks for selecting a user point or a geocode result, plus hideBalloonIfShowingItem.
 */
package unnamed;

import ru.yandex.yandexmapkit.map.GeoCode;
import ru.yandex.yandexmapt.userspoints.UserPointOverlayItem;

public interface UserPointsListener {
    void onUserPointSelected(UserPointOverlayItem overlayItem);

    void onGeoCodeSelected(GeoCode geoCode);

    void hideBalloonIfShowingItem();
}
