/*
 * Posted to the UI thread by MyLocationBalloonController to request the street view node id for a
 * point, passing the controller's overlay observer and balloon along; an InterruptedException from
 * the request is logged, not rethrown.
 */
package unnamed;

import android.util.Log;

import ru.yandex.streetview.StreetViewService;
import ru.yandex.yandexmapkit.utils.GeoPoint;

class StreetViewRunnable implements Runnable {
    final MyLocationBalloonController outer;
    final GeoPoint point;

    StreetViewRunnable(MyLocationBalloonController this$0, GeoPoint point) {
        this.outer = this$0;
        this.point = point;
    }

    @Override
    public void run() {
        try {
            StreetViewService.instance().requestNodeIdByLocation(point, this.outer.locationOverlay, this.outer.balloon);
        } catch (InterruptedException e) {
            Log.e("MyLocation", "requestNodeIdByLocation", e);
        }
    }
}
