/*
 * Keeps a route's start and end waypoints on the map, requests routes between them, draws the
 * chosen route's segments and reports each step to registered RouteBuildListeners. Points change
 * through setStartPoint/setEndPoint or setStartWaypoint/setEndWaypoint, which restyle the marker,
 * let only one of the two points sit on the user's location (index 1) and call notifyPointChanged;
 * that starts a reverse geocode and builds balloons once an address has arrived.
 * buildRouteInternal checks both points, may move the location-bound point to the current fix and
 * calls requestRoute. The result comes back through onRouteBuildFinished or onRouteBuildFailed,
 * and both pass through applyRouteResult, which re-places the points, saves new waypoints built
 * from them and runs the pending camera moves. Most notification loops iterate a copy of the
 * listener list, so a listener may add or remove listeners while it is being called.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.MapEvent;
import ru.yandex.yandexmapkit.OnMapListener;
import ru.yandex.yandexmapkit.map.GeoCodeListener;
import ru.yandex.yandexmapkit.map.route.RouteBuildArgs;
import ru.yandex.yandexmapkit.map.route.RouteSegment;
import ru.yandex.yandexmapkit.overlay.balloon.BalloonItem;
import ru.yandex.yandexmapkit.overlay.balloon.OnBalloonListener;
import ru.yandex.yandexmapkit.overlay.drag.DragAndDropItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapt.MapActivity;
import ru.yandex.yandexmapt.MapApplication;
import ru.yandex.yandexmapt.routes.RouteWaypoint;
import ru.yandex.yandexmapt.search.protocol.ReverseGeoCoder;

public class RouteOverlay2 extends RouteOverlay implements OnMapListener, OnBalloonListener {
    /**
     * Preference key for the route type: registerListener reads it, with 1 as the default, and
     * onShown writes the current type back.
     */
    public static final String ROUTE_TYPE_KEY = "ru.yandex.yandexmapt.routes.ROUTE_TYPE";

    private final List<RouteBuildListener> listeners;
    private RouteWaypoint startWaypoint;
    /**
     * Set in applyRouteResult after each applied result; handleNoRouteFound puts these back when a
     * later build yields nothing and the route type is unchanged.
     */
    private RouteWaypoint savedStartWaypoint;
    private RouteWaypoint endWaypoint;
    private RouteWaypoint savedEndWaypoint;
    /**
     * Route type of the last applied result; clearRoute(false) sets it back to -666 along with
     * dropping the saved points, and handleNoRouteFound restores points only while getRouteType()
     * equals it.
     */
    private int routeType2 = -666;
    /**
     * Index into getRoutes() of the route on screen; clearRoute sets it to -1, and the getters
     * range-check it before use.
     */
    private int selectedRouteIndex = 0;
    private boolean routeSelected = false;
    /**
     * fitRegionPending and animateToStart are one-shot flags: buildRouteInternal sets them, and
     * applyRouteResult acts on them and then resets both to false.
     */
    private boolean fitRegionPending = false;
    private boolean animateToStart = false;
    private boolean includesTraffic = true;
    /**
     * Each ReverseGeoCoder receives its listener only through a WeakReference, so this map's key
     * is what keeps the listener reachable until onFinishGeoCode removes the entry or
     * cancelGeoCoding clears the map.
     */
    HashMap<WaypointGeoCodeListener, ReverseGeoCoder> geoCoders = new HashMap<WaypointGeoCodeListener, ReverseGeoCoder>();
    private final Drawable startDrawable;
    private final Drawable endDrawable;
    private MapActivity activity;

    /**
     * The listener list is created before setVisible(false) runs, because the overridden
     * setVisible loops over listeners whenever visibility changes.
     */
    public RouteOverlay2(MapActivity activity, MapController mapController) {
        super(mapController);
        this.activity = activity;
        startDrawable = mapController.getBitmapDrawableManager().getDrawable(R.drawable.route_start);
        endDrawable = mapController.getBitmapDrawableManager().getDrawable(R.drawable.route_end);
        listeners = new ArrayList<RouteBuildListener>();

        setIRender(new TwoLayerItemRenderer());
        setPriority((byte) 125);

        mapController.addMapListener(this);
        setVisible(false);
    }

    public void addListener(RouteBuildListener l) {
        listeners.add(l);
    }

    public void removeListener(RouteBuildListener l) {
        listeners.remove(l);
    }

    /**
     * Throws IllegalArgumentException from buildRouteInternal when no start point has been set
     * yet; the two methods below behave the same way when the other point is missing.
     */
    public void setEndPointAndRoute(GeoPoint geoPoint, boolean animateToStart, boolean fitRegion) {
        setEndPoint(geoPoint);
        buildRoute(animateToStart, fitRegion);
    }

    public void setStartPointAndRoute(GeoPoint geoPoint, boolean animateToStart, boolean fitRegion) {
        setStartPoint(geoPoint);
        buildRoute(animateToStart, fitRegion);
    }

    public void setStartAndEndPointAndRoute(GeoPoint start, GeoPoint end,
                                            boolean animateToStart, boolean fitRegion) {
        setStartPoint(start);
        setEndPoint(end);
        buildRoute(animateToStart, fitRegion);
    }

    /**
     * Reuses the flags of the last request, but applyRouteResult resets them, so a rebuild after a
     * result has arrived passes false and false.
     */
    public void rebuildRoute() {
        buildRoute(animateToStart, fitRegionPending);
    }

    public void buildRoute(boolean animateToStart, boolean fitRegion) {
        buildRouteInternal(animateToStart, fitRegion, false, false);
    }

    public void buildRouteWithArgs(boolean animateToStart, boolean fitRegion, boolean forceBuild) {
        buildRouteInternal(animateToStart, fitRegion, false, forceBuild);
    }

    /**
     * Throws IllegalArgumentException when a point is missing or when checkAndPrepareRouting
     * refuses, for example while a point is being dragged and forceBuild is false.
     * allowStartPointExpire is passed on as expectStartFromLocation and forceBuild as forceExpire.
     */
    public void buildRouteInternal(boolean animateToStart, boolean fitRegion, boolean allowStartPointExpire, boolean forceBuild) {
        if (startWaypoint == null || endWaypoint == null) {
            throw new IllegalArgumentException("Start or end point is not set");
        }

        if (!checkAndPrepareRouting(allowStartPointExpire, forceBuild)) {
            throw new IllegalArgumentException("checkAndPrepareRouting returned false");
        }


        // Stored rather than acted on now, because the camera moves happen only in
        // applyRouteResult once routes are applied.
        setAnimateToStart(animateToStart);
        setFitRegionPending(fitRegion);

        RouteBuildArgs args = new RouteBuildArgs(getRouteType());
        args.startPoint = startWaypoint.getGeoPoint();
        args.endPoint = endWaypoint.getGeoPoint();
        args.includesTraffic = includesTraffic;
        // index 1 marks a point taken from the user's location
        args.fromSelfLocation = startWaypoint.getIndex() == 1;
        // Asks for at most two alternatives; onRouteBuildFinished shows the first, and
        // selectRouteByIndex switches between them.
        args.maxRouteCount = 2;

        requestRoute(args);

        // Iterating a copy means a listener that removes itself inside onRouteRequested does not
        // break the loop with a ConcurrentModificationException.
        final ArrayList<RouteBuildListener> listenerList = new ArrayList<RouteBuildListener>(listeners);
        for (RouteBuildListener l : listenerList) {
            l.onRouteRequested(args);
        }
    }

    @Override
    public void requestRouteFromLocation() {
        super.requestRouteFromLocation();
        final ArrayList<RouteBuildListener> listenerList = new ArrayList<RouteBuildListener>(listeners);
        for (RouteBuildListener l : listenerList) {
            // Listeners get the base class's current build arguments, since this path builds none
            // of its own.
            l.onRouteRequested(getBuildArgs());
        }
    }

    /**
     * Returns false only when a point is missing or, unless forceExpire is set, when either point
     * is the drag item or has drag state 1; otherwise it returns true even without a usable
     * location fix, leaving both points where they are.
     */
    protected boolean checkAndPrepareRouting(boolean expectStartFromLocation, boolean forceExpire) {
        if (startWaypoint == null || endWaypoint == null) {
            return false;
        }

        if (!forceExpire
                && (startWaypoint == getDragItem() || startWaypoint.getDragState() == 1
                || endWaypoint == getDragItem() || endWaypoint.getDragState() == 1))
            return false;

        // checks that current position is here
        GeoPoint currentPosition = null;
        LocationFix locationFix = getMapController().getLocationManager().getLocation();
        // While the fix reports isReversing, currentPosition stays null and neither point is
        // moved.
        if (!locationFix.isReversing())
            currentPosition = new GeoPoint(locationFix.offsetX, locationFix.offsetY);

        // sets start or end point to current location point
        if ((startWaypoint.getIndex() == 1) || (expectStartFromLocation && endWaypoint.getIndex() != 1)) {
            if (currentPosition != null)
                setStartPoint(currentPosition, 1);
        } else if (endWaypoint.getIndex() == 1 || expectStartFromLocation) {
            if (currentPosition != null)
                setEndPoint(currentPosition, 1);
        }
        return true;
    }

    @Override
    public void onRouteBuildFinished(List<Route> routes, RouteBuildArgs args) {
        applyRouteResult(routes, args);
        if (routes == null || routes.isEmpty()) {
            return;
        }
        showRoute(0);
        setVisible(true);

        // notifies listeners
        final ArrayList<RouteBuildListener> listenerList = new ArrayList<RouteBuildListener>(listeners);
        for (RouteBuildListener l : listenerList) {
            l.onRoutesLoaded(routes, args);
        }
    }

    @Override
    public void onRouteBuildFailed(List<Route> routes, RouteBuildArgs args) {
        Log.d("RouteOverlay", "onRouteRestored: " + routes + " " + args);
        applyRouteResult(routes, args);
        if (routes == null || routes.isEmpty()) {
            return;
        }

        // notifies listeners
        final ArrayList<RouteBuildListener> listenerList = new ArrayList<RouteBuildListener>(listeners);
        for (RouteBuildListener l : listenerList) {
            l.onRouteUpdated(routes, args);
        }
    }

    @Override
    protected RouteItemFactory createRouteView(int routeType) {
        if (routeType == 1) {
            return new AutoRouteOverlay(activity, getMapController());
        }
        if (routeType == 2) {
            return new TransitRouteOverlay(getMapController());
        }
        return super.createRouteView(routeType);
    }

    @Override
    public void hideBalloonIfShowingItem() {
        super.hideBalloonIfShowingItem();
        Log.e("RouteOverlay", "onRouteBuildError");
        routeSelected = false;
        // Sends false to setPanelVisible, whereas the no-route path through handleNoRouteFound
        // sends true.
        notifyRouteState(false);
    }

    @Override
    public void onRouteBuildCancelled() {
        super.onRouteBuildCancelled();
        routeSelected = false;

        handleNoRouteFound();
    }

    /**
     * The restore runs only when both saved points exist and the route type has not changed since
     * they were saved; listeners always receive setPanelVisible(true), whether or not anything was
     * restored.
     */
    private void handleNoRouteFound() {
        if (hasSavedPoints() && (getRouteType() == routeType2)) {
            Log.d("RouteOverlay", "handleNoRouteFound hasGoodPoints");
            setStartWaypoint(new RouteWaypoint(savedStartWaypoint));
            setEndWaypoint(new RouteWaypoint(savedEndWaypoint));
        }
        notifyRouteState(true);
    }

    public RouteWaypoint getStartWaypoint() {
        return startWaypoint;
    }

    public RouteWaypoint getEndWaypoint() {
        return endWaypoint;
    }

    public RouteWaypoint setStartPoint(GeoPoint startPoint) {
        return setStartPoint(startPoint, 0);
    }

    /**
     * Throughout this class WAYPOINT_ADDED marks the start point and WAYPOINT_REMOVED the end
     * point; a null waypoint or any other type changes nothing and returns null.
     */
    public RouteWaypoint setWaypoint(RouteWaypoint waypoint) {
        RouteWaypoint currentWaypoint = null;
        if (waypoint != null) {
            switch (waypoint.getType()) {
                case WAYPOINT_ADDED:
                    currentWaypoint = setStartWaypoint(waypoint);
                    break;
                case WAYPOINT_REMOVED:
                    currentWaypoint = setEndWaypoint(waypoint);
                    break;
            }
        }
        return currentWaypoint;
    }

    /**
     * With no start yet, a new waypoint goes through setStartWaypoint, which adds the marker and
     * notifies. Otherwise the existing object is updated in place and keeps its overlay item.
     */
    public RouteWaypoint setStartPoint(GeoPoint startPoint, int index) {
        if (startWaypoint == null) {
            startWaypoint = setStartWaypoint(new RouteWaypoint(WaypointChangeInfo.WAYPOINT_ADDED, index, startPoint));
        } else {
            // removes end point if it's from user location too
            if (index == 1 && endWaypoint != null && endWaypoint.getIndex() == 1) {
                Log.d("RouteOverlay", "setStartPoint: clearing duplicate MY_LOCATION end point");
                setEndWaypoint((RouteWaypoint) null);
            }
            // cleanup old related info
            startWaypoint.setIndex(index);
            startWaypoint.setGeoPoint(startPoint);
            // Clearing the address makes notifyPointChanged request a new reverse geocode, and
            // clearing the balloon lets preparePointBalloons build a fresh one when that address
            // arrives.
            startWaypoint.setGeoCode(null);
            startWaypoint.setBalloonItem(null);

            notifyPointChanged(startWaypoint, WaypointChangeInfo.WAYPOINT_ADDED);
        }
        return startWaypoint;
    }

    /**
     * Passing null removes the start marker, and listeners then receive onWaypointAdded with a
     * null waypoint. The returned waypoint may be a different object from the argument when its
     * type had to be changed.
     */
    public RouteWaypoint setStartWaypoint(RouteWaypoint waypoint) {
        if (this.startWaypoint != null) {
            removeOverlayItem(this.startWaypoint);
        }
        if (waypoint != null) {
            // The type has to be fixed before styleWaypoint, because styling chooses the drawable
            // by type.
            if (waypoint.getType() != WaypointChangeInfo.WAYPOINT_ADDED) {
                waypoint = new RouteWaypoint(waypoint, WaypointChangeInfo.WAYPOINT_ADDED);
            }
            styleWaypoint(waypoint);
            addOverlayItem(waypoint);

            // removes end point if it's from user location too
            if (waypoint.getIndex() == 1 && endWaypoint != null && endWaypoint.getIndex() == 1) {
                Log.d("RouteOverlay", "setStartPoint: clearing duplicate MY_LOCATION end point");
                setEndWaypoint((RouteWaypoint) null);
            }
        }
        this.startWaypoint = waypoint;
        notifyPointChanged(startWaypoint, WaypointChangeInfo.WAYPOINT_ADDED);
        return this.startWaypoint;
    }

    public RouteWaypoint setEndPoint(GeoPoint endPoint) {
        return setEndPoint(endPoint, 0);
    }

    /**
     * Mirrors setStartPoint for the end point, including dropping a start that also follows the
     * user's location.
     */
    public RouteWaypoint setEndPoint(GeoPoint endPoint, int index) {
        if (endWaypoint == null) {
            endWaypoint = setEndWaypoint(new RouteWaypoint(WaypointChangeInfo.WAYPOINT_REMOVED, index, endPoint));
        } else {
            // removes start point if it's from user location too
            if (index == 1 && startWaypoint != null && startWaypoint.getIndex() == 1) {
                Log.d("RouteOverlay", "setEndPoint: clearing duplicate MY_LOCATION start point");
                setStartWaypoint((RouteWaypoint) null);
            }
            // cleanup old related info
            endWaypoint.setIndex(index);
            endWaypoint.setGeoPoint(endPoint);
            endWaypoint.setGeoCode(null);
            endWaypoint.setBalloonItem(null);

            notifyPointChanged(endWaypoint, WaypointChangeInfo.WAYPOINT_REMOVED);
        }
        return endWaypoint;
    }

    /**
     * Mirrors setStartWaypoint: removes the old end marker, forces the WAYPOINT_REMOVED type,
     * styles and adds the new marker, then notifies even when the argument is null.
     */
    public RouteWaypoint setEndWaypoint(RouteWaypoint waypoint) {
        if (endWaypoint != null) {
            removeOverlayItem(endWaypoint);
        }
        if (waypoint != null) {
            if (waypoint.getType() != WaypointChangeInfo.WAYPOINT_REMOVED) {
                waypoint = new RouteWaypoint(waypoint, WaypointChangeInfo.WAYPOINT_REMOVED);
            }
            styleWaypoint(waypoint);
            addOverlayItem(waypoint);

            // removes start point if it's from user location too
            if (waypoint != null && waypoint.getIndex() == 1 && startWaypoint != null && startWaypoint.getIndex() == 1) {
                Log.d("RouteOverlay", "setEndPoint: clearing duplicate MY_LOCATION start point");
                setStartWaypoint((RouteWaypoint) null);
            }
        }
        this.endWaypoint = waypoint;
        notifyPointChanged(endWaypoint, WaypointChangeInfo.WAYPOINT_REMOVED);
        return endWaypoint;
    }

    /**
     * Offsets the marker by half the drawable's intrinsic height, so a 48-pixel-high image gets
     * offsetY 24; waypoints of any other type are left unstyled.
     */
    public void styleWaypoint(RouteWaypoint waypoint) {
        if (waypoint != null) {
            // sets up drawable
            switch (waypoint.getType()) {
                case WAYPOINT_ADDED:
                    waypoint.setDrawable(startDrawable);
                    waypoint.setOffsetX(0);
                    waypoint.setOffsetY(startDrawable.getIntrinsicHeight() / 2);
                    break;
                case WAYPOINT_REMOVED:
                    waypoint.setDrawable(endDrawable);
                    waypoint.setOffsetX(0);
                    waypoint.setOffsetY(endDrawable.getIntrinsicHeight() / 2);
                    break;
            }
        }
    }

    public boolean hasSavedPoints() {
        return savedStartWaypoint != null && savedEndWaypoint != null;
    }

    /**
     * The box starts at the start waypoint's projected point, truncated to int, and grows over
     * each segment point, with the smallest y kept as bottom. Example: start (10,20) and segments
     * (5,30) and (15,25) give left 5, right 15, bottom 20, top 30.
     */
    public void showRouteRegion(Route route) {
        if (startWaypoint != null) {
            int left = (int) startWaypoint.getPoint().x;
            int bottom = (int) startWaypoint.getPoint().y;
            int top = bottom;
            int right = left;
            RouteSegment segments[] = route.getSegments();
            for (RouteSegment pt : segments) {
                int x = (int) pt.getPoint().x;
                int y = (int) pt.getPoint().y;
                if (x < left)
                    left = x;
                if (y < bottom)
                    bottom = y;
                if (x > right)
                    right = x;
                if (y > top)
                    top = y;
            }
            getMapController().showRegion(left, right, bottom, top);
        }
    }

    /**
     * Same bounding box as showRouteRegion, taken over every segment of every route; returns early
     * when there are no routes or no start point.
     */
    public void showAllRoutesRegion() {
        List<Route> routes = getRoutes();
        if (routes == null || startWaypoint == null) return;
        int left = (int) startWaypoint.getPoint().x;
        int bottom = (int) startWaypoint.getPoint().y;
        int top = bottom;
        int right = left;
        for (Route route : routes) {
            RouteSegment segments[] = route.getSegments();
            for (RouteSegment pt : segments) {
                int x = (int) pt.getPoint().x;
                int y = (int) pt.getPoint().y;
                if (x < left)
                    left = x;
                if (y < bottom)
                    bottom = y;
                if (x > right)
                    right = x;
                if (y > top)
                    top = y;
            }
        }
        getMapController().showRegion(left, right, bottom, top);
    }

    public void showSegmentRegion(RouteSegment segment) {
        // Uses the segment's own origin plus its width and height as the region, not its point.
        getMapController().showRegion(segment.getOriginX(), segment.getOriginX() + segment.getWidth(), segment.getOriginY(), segment.getOriginY() + segment.getHeight());
    }

    @Override
    public boolean onUp(float x, float y) {
        if (super.onUp(x, y)) {
            // stops drag item
            DragAndDropItem dragItem = getDragItem();
            if (getDragItem() != null) {
                RouteWaypoint waypoint = (RouteWaypoint) getDragItem();
                waypoint.setGeoCode(null);
                waypoint.setBalloonItem(null);
                // A dropped point no longer follows the user's location, so its index drops to 0
                // before listeners hear about it.
                waypoint.setIndex(0);
                clearDragItem();
                notifyPointChanged(waypoint, waypoint.getType());
            }
            // rebuilds route
            if (startWaypoint != null && endWaypoint != null) {
                buildRoute(dragItem == startWaypoint, false);
            }
        }
        return getItemAt(x, y) != null;
    }

    @Override
    public void onDragItemMoved() {
        super.onDragItemMoved();
        RouteWaypoint waypoint = (RouteWaypoint) getDragItem();
        waypoint.setGeoCode(null);
        requestReverseGeocode(waypoint);
    }

    /**
     * Builds new waypoints from the opposite ends with swapped types. If the old end followed the
     * user's location, setStartWaypoint first clears that still-present end, and setEndWaypoint
     * then installs the new end; no route is rebuilt.
     */
    public void swapPoints() {
        RouteWaypoint tempStartWaypoint = endWaypoint != null ? new RouteWaypoint(getEndWaypoint(), WaypointChangeInfo.WAYPOINT_ADDED): null;
        RouteWaypoint tempEndWaypoint = startWaypoint != null ? new RouteWaypoint(getStartWaypoint(), WaypointChangeInfo.WAYPOINT_REMOVED) : null;
        setStartWaypoint(tempStartWaypoint);
        setEndWaypoint(tempEndWaypoint);
    }

    public void clearStartPoint() {
        this.setStartWaypoint((RouteWaypoint)null);
        // clearRoute(true) keeps the saved points and route type, so a later failed build can
        // still restore them.
        clearRoute(true);
    }

    public void clearEndPoint() {
        this.setEndWaypoint((RouteWaypoint)null);
        clearRoute(true);
    }

    /**
     * Requests an address only when the waypoint has none, so the second call made by
     * WaypointGeoCodeListener after the address arrives does not start another lookup.
     */
    void notifyPointChanged(RouteWaypoint waypoint, WaypointChangeInfo action) {
        Log.d("RouteOverlay", "firePointChanged: " + waypoint);

        if (waypoint != null && waypoint.getGeoCode() == null) {
            requestReverseGeocode(waypoint);
        }

        preparePointBalloons();

        // notifies listeners
        final ArrayList<RouteBuildListener> listenerList = new ArrayList<RouteBuildListener>(listeners);
        for (RouteBuildListener l : listenerList) {
            l.onWaypointAdded(waypoint, action);
        }
    }

    /**
     * The geocoder is stored under its listener before the search starts, so onFinishGeoCode can
     * find and remove the entry.
     */
    private void requestReverseGeocode(RouteWaypoint waypoint) {
        WaypointGeoCodeListener geoCodeListener =
                new WaypointGeoCodeListener(this, waypoint);
        ReverseGeoCoder geoCoder =
                new ReverseGeoCoder(new WeakReference<GeoCodeListener>(geoCodeListener));
        geoCoders.put(geoCodeListener, geoCoder);
        geoCoder.searchAddress(waypoint.getGeoPoint());
    }

    @Override
    public void resetRoute() {
        clearRoute(false);
        // notifies listeners
        final ArrayList<RouteBuildListener> listenerList = new ArrayList<RouteBuildListener>(listeners);
        for (RouteBuildListener l : listenerList) {
            l.onClear();
        }
    }

    public void clearRoute(boolean savePoints) {
        super.resetRoute();
        // The route controller resets its route too, every time the route is cleared.
        this.mapController.getRouteController().resetRoute();

        // With savePoints false, both live and saved points are discarded and routeType2 is reset,
        // so handleNoRouteFound has nothing to restore afterwards.
        routeSelected = false;

        // unsets overlay items
        if (!savePoints) {
            startWaypoint = endWaypoint = null;
            savedStartWaypoint = savedEndWaypoint = null;
            routeType2 = -666;
        } else {
            // Keeping the points re-adds both markers after the base reset.
            addOverlayItem(startWaypoint);
            addOverlayItem(endWaypoint);
        }

        // -1 makes getSelectedIndex return -1 and getSelectedRoute return null until showRoute
        // runs again.
        selectedRouteIndex = -1;
        getMapController().notifyRepaint();
    }

    @Override
    public void setVisible(boolean value) {
        // The previous state is read before super changes it, so the route controller, listeners'
        // setLoading and the repaint run only on a real change.
        final boolean isVisible = isVisible();
        super.setVisible(value);

        Log.d("RouteController", String.format("MapsRouteOverlay::setVisible()[visible: %s]",
                value ? "true" : "false"));
        if (isVisible != value) {
            // notifies listeners
            Log.d("RouteController", "MapsRouteOverlay::setVisible()[2]");
            this.mapController.getRouteController().setVisible(value);
            for (RouteBuildListener l : listeners) {
                l.setLoading(value);
            }

            getMapController().notifyRepaint();
        }
    }

    /**
     * The flag goes straight to each listener's setPanelVisible: true from handleNoRouteFound,
     * false from hideBalloonIfShowingItem.
     */
    private void notifyRouteState(boolean error) {
        final ArrayList<RouteBuildListener> listenerList = new ArrayList<RouteBuildListener>(listeners);
        for (RouteBuildListener l : listenerList) {
            l.setPanelVisible(error);
        }
    }

    @Override
    public void registerListener() {
        super.registerListener();

        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(getMapController().getContext());
        // Restores the route type saved by onShown; defaults to 1 when nothing is stored.
        setRouteType(preferences.getInt(ROUTE_TYPE_KEY, 1));
    }

    @Override
    public void onHidden() {
        super.onHidden();
        // Hiding destroys every pending reverse geocoder, so no address arrives later for this
        // overlay.
        cancelGeoCoding();
    }

    @Override
    public void onShown() {
        super.onShown();
        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(getMapController().getContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(ROUTE_TYPE_KEY, getRouteType());
        // commit writes synchronously, so the type is stored before onShown returns.
        editor.commit();
    }

    private void cancelGeoCoding() {
        // Destroys each geocoder and then empties the map, dropping the strong references to their
        // listeners.
        for (Map.Entry<WaypointGeoCodeListener, ReverseGeoCoder> entry : geoCoders.entrySet()) {
            entry.getValue().destroy();
        }
        geoCoders.clear();
    }

    /**
     * The camera and map-event callbacks required by OnMapListener are empty here; the overlay
     * reacts to none of them.
     */
    @Callback2
    @Override
    public void onCameraCenterStateChanged(boolean z) {

    }

    @Callback2
    @Override
    public void onCameraRotateModeChanged(int i) {

    }

    @Callback2
    @Override
    public void onCameraAzimuthChanged(float f) {

    }

    @Callback2
    @Override
    public void onMapActionEvent(MapEvent mapEvent) {
    }

    public int getSelectedIndex() {
        return (getRoutes() != null && selectedRouteIndex >= 0 && selectedRouteIndex < getRoutes().size())
                ? selectedRouteIndex : -1;
    }

    public Route getSelectedRoute() {
        return (getRoutes() != null && selectedRouteIndex >= 0 && selectedRouteIndex < getRoutes().size())
                ? getRoutes().get(selectedRouteIndex) : null;
    }

    /**
     * No range check: getRoutes() must be non-null and index valid. All overlay items are replaced
     * by the two markers plus this route's segments, and routeSelected is left unchanged.
     */
    public void showRoute(int index) {
        selectedRouteIndex = index;
        clearOverlayItems();
        addOverlayItem(startWaypoint);
        addOverlayItem(endWaypoint);

        for (RouteSegment segment : getRoutes().get(index).getSegments()) {
            addOverlayItem(segment);
        }
        this.mapController.getRouteController().setActiveRoute(index);
    }

    public void selectRoute(Route route) {
        // Matches by identity, so an equal but different Route object selects nothing.
        for (int index = 0; index < getRoutes().size(); index++) {
            if (getRoutes().get(index) == route) {
                selectRouteByIndex(index);
                break;
            }
        }
    }

    public void resetRouteSelected() {
        routeSelected = false;
    }

    /**
     * Unlike showRoute, this marks the route as selected and tells listeners through onRouteReady.
     */
    public void selectRouteByIndex(int index) {
        routeSelected = true;
        showRoute(index);
        Route selectedRoute = getRoutes().get(index);
        final ArrayList<RouteBuildListener> listenerList = new ArrayList<RouteBuildListener>(listeners);
        for (RouteBuildListener l : listenerList) {
            l.onRouteReady(selectedRoute);
        }
    }

    public boolean isRouteSelected() {
        return routeSelected;
    }

    public void showRouteDetails() {
        this.mapController.getRouteController().cancel();
    }

    public boolean isFitRegionPending() {
        return fitRegionPending;
    }

    public void setFitRegionPending(boolean fitRegionPending) {
        this.fitRegionPending = fitRegionPending;
    }

    public boolean isAnimateToStart() {
        return animateToStart;
    }

    public void setAnimateToStart(boolean animateToStart) {
        this.animateToStart = animateToStart;
    }

    public boolean isIncludesTraffic() {
        return includesTraffic;
    }

    public void setIncludesTraffic(boolean includesTraffic) {
        this.includesTraffic = includesTraffic;
    }

    public void setAutoRouting(boolean enabled) {
        Log.d("RouteOverlay", "setAutoRoutingEnabled: " + enabled);
        getMapController().getRouteController().setAutoRerouteEnabled(enabled);
    }

    @Override
    public boolean onLongPress(float x, float y) {
        // Calls showRouteDetails only when super handled the long press and left a drag item in
        // place.
        boolean processed = super.onLongPress(x, y);
        if (processed && getDragItem() != null) {
            showRouteDetails();
        }
        return processed;
    }

    @Override
    public void onBalloonViewClick(BalloonItem balloonItem, View view) {
    }

    @Override
    public void onBalloonShow(BalloonItem balloonItem) {
        // Double-brace initialisation builds an anonymous HashMap subclass holding the single type
        // entry.
        MapApplication.sendEvent("route.select-route-point", new HashMap<String, String>() {{
            put("type", "way-point");
        }});
    }

    @Override
    public void onBalloonHide(BalloonItem balloonItem) {
    }

    @Override
    public void onBalloonAnimationStart(BalloonItem balloonItem) {
    }

    @Override
    public void onBalloonAnimationEnd(BalloonItem balloonItem) {
    }

    /**
     * A balloon is built only for a point that has an address and no balloon yet; moving a point
     * clears its balloon, so the next address produces a fresh one.
     */
    private void preparePointBalloons() {
        Log.d("RouteOverlay", "preparePointBalloons: " + startWaypoint + " " + endWaypoint);

        // start balloon item
        if (startWaypoint != null && startWaypoint.getGeoCode() != null && startWaypoint.getBalloonItem() == null) {
            Log.d("RouteOverlay", "preparePointBalloons: start " + startWaypoint.getGeoCode());
            BalloonItem balloonItem = new BalloonItem(getMapController().getContext(), startWaypoint.getGeoPoint());
            balloonItem.setText(startWaypoint.getGeoCode().getTitle());
            balloonItem.setOnBalloonListener(this);
            startWaypoint.setBalloonItem(balloonItem);
        }

        // end balloon item
        if (endWaypoint != null && endWaypoint.getGeoCode() != null && endWaypoint.getBalloonItem() == null) {
            Log.d("RouteOverlay", "preparePointBalloons: end " + endWaypoint.getGeoCode());
            BalloonItem balloonItem = new BalloonItem(getMapController().getContext(), endWaypoint.getGeoPoint());
            balloonItem.setText(endWaypoint.getGeoCode().getTitle());
            balloonItem.setOnBalloonListener(this);
            endWaypoint.setBalloonItem(balloonItem);
        }

    }


    /**
     * The base class takes the result first, then the route type is taken from args, so the type
     * follows whatever was actually built.
     */
    private void applyRouteResult(List<Route> routes, RouteBuildArgs args) {
        super.onRouteBuildFinished(routes, args);
        setRouteType(args.routeType);

        // updates start & end points safely
        if (routes == null || routes.isEmpty()) {
            handleNoRouteFound();
            return;
        }
        // A rebuild or a missing point replaces both markers at the points in args while keeping
        // each old index, or 0 when there was none. Example: a start that had index 1 stays
        // location-bound at args.startPoint.
        if (args.isRebuild() || startWaypoint == null || endWaypoint == null) {
            int startMode = startWaypoint != null ? startWaypoint.getIndex() : 0;
            setStartWaypoint(new RouteWaypoint(WaypointChangeInfo.WAYPOINT_ADDED, startMode, args.startPoint));

            int endMode = endWaypoint != null ? endWaypoint.getIndex() : 0;
            setEndWaypoint(new RouteWaypoint(WaypointChangeInfo.WAYPOINT_REMOVED, endMode, args.endPoint));
        } else {
            // restores old points
            addOverlayItem(startWaypoint);
            addOverlayItem(endWaypoint);
            routeSelected = false;
        }

        preparePointBalloons();

        // Both points are non-null here, because the branch above either created them or found
        // them present.
        startWaypoint.setFlagged(true);
        endWaypoint.setFlagged(true);
        savedStartWaypoint = new RouteWaypoint(startWaypoint);
        savedEndWaypoint = new RouteWaypoint(endWaypoint);
        // Recorded together with the saved points so handleNoRouteFound can tell whether they
        // belong to the current route type.
        routeType2 = args.routeType;
        if (fitRegionPending) {
            showAllRoutesRegion();
        }
        if (animateToStart) {
            getMapController().setPositionAnimationTo(startWaypoint.getGeoPoint());
        }
        // Cleared after use so a later rebuildRoute does not repeat the camera move.
        fitRegionPending = false;
        animateToStart = false;
        getMapController().notifyRepaint();
    }
}
