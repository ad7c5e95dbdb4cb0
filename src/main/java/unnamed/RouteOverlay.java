/*
 * Requests routes and keeps the built result. requestRoute stores the build arguments and queues a
 * message that RouteHandler later turns into a buildRoute call. Once registerListener has made
 * this overlay the route controller's listener, onRouteBuildFinished stores the routes, picks a
 * display factory from the arguments' route type and prepares every route's segments. resetRoute
 * and clearRoute drop the routes, arguments and overlay items, and requestRouteFromLocation asks
 * the controller to rebuild from the current fix.
 */
package unnamed;

import android.util.Log;

import java.util.List;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.map.route.RouteBuildArgs;
import ru.yandex.yandexmapkit.overlay.drag.DragAndDropOverlay;
import ru.yandex.yandexmapkit.utils.CoordConversion;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.Point;

public class RouteOverlay extends DragAndDropOverlay implements RouteListener {

    public static final String TAG = "RouteOverlay";

    public static final int ROUTE_TYPE_PEDESTRIAN = 2;
    /** Автомобильный маршрут */
    public static final int ROUTE_TYPE_AUTO = 1;

    public static final int OVERLAY_ID = IdGenerator.next();

    /** Обработчик запросов маршрута. */
    protected RouteHandler handler;

    /** Проложенные маршруты */
    private List<Route> routes;

    /** Отображение проложеных маршрутов */
    private RouteItemFactory routeView = null;

    /** Тип маршрута */
    private int routeType = ROUTE_TYPE_AUTO;

    private RouteCallback listener = null;

    private RouteBuildArgs buildArgs = null;

    public RouteOverlay(MapController mapController) {
        super(mapController);
        setPriority((byte)0);
        handler = new RouteHandler(this);
    }

    public void registerListener(){
        //Регистрация слушателя
        mapController.getRouteController().setListener(this);
    }
    public void onShown(){
    }

    @Override
    public int getId() {
        return OVERLAY_ID;
    }

    public void onHidden(){

    }

    public boolean isRoutingPossible(GeoPoint point) {
        // Always checks car routing, regardless of the routeType field.
        return isRoutingPossible(point, ROUTE_TYPE_AUTO);
    }

    /**
     * Проверяет возможность построения маршрута.
     * 
     * @param point точка
     * @param routeType тип маршрута
     */
    public boolean isRoutingPossible(GeoPoint point, int routeType) {
        // The projected coordinates are truncated to int before the controller check.
        Point converted = CoordConversion.toXY(point, null);
        boolean result = mapController.getIsRoutingPossible((int) converted.x,
                (int) converted.y,routeType);

        return result;
    }

    /**
     * Запрос маршрута.
     * 
     * @param buildArgs аргументы построения маршрута
     */
    protected void requestRoute(RouteBuildArgs buildArgs) {
        // Stored before the message is queued, so getBuildArgs returns the new arguments while the
        // build is still pending. sendMessage returns at once, and buildRoute runs later on the
        // handler's thread.
        this.buildArgs = buildArgs;
        handler.sendMessage(handler.obtainMessage(RouteHandler.MSG_BUILD_ROUTE, buildArgs));
    }

    /**
     * Возвращает тип маршрута.
     * 
     * @see #setRouteType(int)
     */
    public int getRouteType() {
        return routeType;
    }

    /**
     * Изменение типа маршрута.
     *
     */
    public void setRouteType(int routeType) {
        // Only changes this field; the display factory is chosen from the route type in the build
        // arguments.
        this.routeType = routeType;
    }

    public List<Route> getRoutes() {
        return routes;
    }

    public void resetRoute() {
        Log.d(TAG, "resetRoute");
        this.clearOverlayItems();
        this.routes = null;
        this.buildArgs = null;
    }

    public RouteBuildArgs getBuildArgs() {
        return buildArgs;
    }

    public boolean hasRoutes() {
        return routes != null && routes.size() > 0;
    }

    protected RouteItemFactory createRouteView(int routeType) {
        // Any type other than the two constants yields null, and onRouteBuildFinished would then
        // throw NullPointerException at setupSegments.
        RouteItemFactory view = null;
        switch (routeType) {
        case RouteOverlay.ROUTE_TYPE_AUTO:
            view = new AutoRouteView(getMapController());
            break;
        case RouteOverlay.ROUTE_TYPE_PEDESTRIAN:
            view = new PublicTransportOverlay(getMapController());
            break;

        }
        return view;
    }

    public RouteItemFactory getRouteView() {
        return routeView;
    }

    @Override
    public void hideBalloonIfShowingItem() {
    }

    @Override
    public void onRouteBuildFinished(List<Route> routes, RouteBuildArgs buildArgs) {
        Log.d(TAG, "onRouteBuildFinished: " + routes);
        // A null or empty result leaves the previously stored routes and arguments in place.
        if (routes != null && !routes.isEmpty()) {
            this.routes = routes;
            this.buildArgs = buildArgs;
            routeView = createRouteView(buildArgs.routeType);
            // Existing overlay items are cleared before the new routes' segments are prepared.
            clearOverlayItems();
            for (Route route : routes) {
                // Each route gets the same arguments object that the build reported.
                route.setBuildArgs(buildArgs);
                routeView.setupSegments(route);
            }
            getMapController().notifyRepaint();
        }
    }

    @Override
    public void onRouteBuildFailed(List<Route> r, RouteBuildArgs a1) {
    }

    @Override
    public void onRouteBuildCancelled() {
    }

    @Override
    public boolean clearRoute() {
        this.resetRoute();
        return true;
    }

    /**
     * Строит маршрут от текущего положения
     */
    public void requestRouteFromLocation(){
        LocationFix locationInfo = getMapController().getLocationManager().getLocation();
        // Falls back to the previous start point while reversing. If no route was ever requested,
        // buildArgs is null and there is no previous start point.
        GeoPoint startPoint = buildArgs != null ? buildArgs.startPoint : null;
        if (!locationInfo.isReversing()) {
            startPoint = new GeoPoint(locationInfo.offsetX, locationInfo.offsetY);
        }
        // No rebuild happens when the fix is reversing and no earlier arguments exist.
        if(startPoint != null){
            getMapController().getRouteController().rebuildRoute(startPoint);
        }
    }

}
