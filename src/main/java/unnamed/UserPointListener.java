/*
 * Receives RouteCameraSearch's alert points and its signal that alerts have lapsed or stopped.
 */
package unnamed;

import ru.yandex.yandexmapt.userspoints.UserPointOverlayItem;

public interface UserPointListener {

    boolean addUserPoint(String header, String title, UserPointOverlayItem item);

    void onAlert();

}
