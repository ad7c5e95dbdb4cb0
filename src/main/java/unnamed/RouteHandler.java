/*
 * Turns MSG_BUILD_ROUTE messages into a buildRoute call on the overlay's route controller and
 * ignores other codes. The no-argument Handler constructor binds it to the looper of the creating
 * thread, so builds run on that thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import ru.yandex.yandexmapkit.map.route.RouteBuildArgs;

public class RouteHandler extends Handler {

    static final int MSG_BUILD_ROUTE = 1;

    final RouteOverlay overlay;

    protected RouteHandler(RouteOverlay view) {
        super();
        this.overlay = view;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {

        case MSG_BUILD_ROUTE: {
            RouteBuildArgs args = (RouteBuildArgs) msg.obj;

            overlay.mapController.getRouteController().buildRoute(args);
            break;
        }

        default:
            break;
        }
    }
}
