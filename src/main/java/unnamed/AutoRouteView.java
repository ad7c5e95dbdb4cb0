/*
 * Supplies the car-route look to RouteItemFactory: every segment gets the same route_node drawable
 * and an empty balloon text.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.R;
import ru.yandex.yandexmapkit.map.route.auto.AutoRouteSegment;

/**
 * Отображение автомобильного маршрута.
 */
public class AutoRouteView extends RouteItemFactory<AutoRouteSegment> {

    private static final String TAG = "AutoRouteDataView";

    private static final String SEPARATOR = ", ";


    public AutoRouteView(MapController mapController){
        super(mapController);
    }

    @Override
    public Drawable getSegmentDrawable(Route<AutoRouteSegment> r,
            AutoRouteSegment segment) {
        return getMapController().getContext().getResources().getDrawable(R.drawable.route_node);
    }

    @Override
    protected String getBalloonText(Route<AutoRouteSegment> r, int selectedSegmentIndex) {
        // Returns the same empty string as the base method, so balloons built in createBalloon
        // carry no message, even when indexOf passed -1.
        return "";
    }
}
