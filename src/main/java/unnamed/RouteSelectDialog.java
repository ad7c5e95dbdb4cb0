/*
 * Runs the route-choice panel at the top of the map. Two buttons pick car or public transport
 * routing, a progress state shows while the route overlay builds, and a drop-down popup lists the
 * variants that come back. The overlay calls back through the route-build listener methods, and
 * populateRoutes turns the result into list items and opens the popup. Item taps or the start
 * button then draw the chosen variant, launch a separate navigation app for the appended guidance
 * entry, or pass a taxi variant to a taxi app. Listeners and click handlers are attached in onShow
 * and removed in onHidden, and a non-null popupWindow marks the variant popup as open.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.map.route.RouteBuildArgs;
import ru.yandex.yandexmapkit.net.Downloader;
import ru.yandex.yandexmapkit.utils.CoordConversion;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.Point;
import ru.yandex.yandexmapt.MapApplication;
import ru.yandex.yandexmapt.routes.RouteDetailsInfoActivity;
import ru.yandex.yandexmapt.routes.RouteWaypoint;

public class RouteSelectDialog extends BasePanel implements View.OnClickListener, PopupWindow.OnDismissListener, RouteBuildListener {
    /**
     * Prefix for store-page links; each market URL below is this prefix followed by that app's
     * package name.
     */
    public static final String MARKET_URL_PREFIX = "market://details?id=";
    public static final String NAVI_ROUTE_ACTION = "ru.yandex.yandexnavi.action.BUILD_ROUTE_ON_MAP";
    public static final String NAVI_PACKAGE = "ru.yandex.yandexnavi";
    public static final String NAVI_MARKET_URL = "market://details?id=ru.yandex.yandexnavi";
    public static final String EXTRA_LAT_FROM = "lat_from";
    public static final String EXTRA_LON_FROM = "lon_from";
    public static final String EXTRA_LAT_TO = "lat_to";
    public static final String EXTRA_LON_TO = "lon_to";

    public static final String TAXI_ORDER_ACTION = "ru.yandex.taxi.action.ORDER_TAXI";

    public static final String TAXI_PACKAGE = "ru.yandex.taxi";

    public static final String TAXI_MARKET_URL = "market://details?id=ru.yandex.taxi";
    public static final String TAXI_EXTRA_LAT_FROM = "lat_from";
    public static final String TAXI_EXTRA_LON_FROM = "lon_from";
    public static final String TAXI_EXTRA_LAT_TO = "lat_to";
    public static final String TAXI_EXTRA_LON_TO = "lon_to";

    /**
     * Zoom level the start button uses when it centres the map on the first segment of a
     * non-transport route.
     */
    public static final float DEFAULT_ZOOM = 14;

    private View.OnClickListener detailsClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Route route = routeOverlay.getSelectedRoute();
            // Only public transport results (route type 2) open the details screen; other types
            // and a null selection do nothing. The cast below relies on every type-2 route being a
            // PublicTransportRoute.
            if(route != null && (route.getBuildArgs().routeType == 2)) {
                PublicTransportRoute publicRoute = (PublicTransportRoute) route;
                // A taxi variant does not open the details screen; the start button and list tap
                // order it instead.
                if(publicRoute.hasTaxi()) {
                    return;
                }
                Intent intent = new Intent(mapController.getContext(), RouteDetailsInfoActivity.class);
                intent.putExtra("route", route.getSegments());
                // Each endpoint is sent as its geocoded title when one exists, otherwise as the
                // raw point, under a different extra key in each case.
                if (routeOverlay.getStartWaypoint().getGeoCode() != null)
                    intent.putExtra("route_start_geocode", routeOverlay.getStartWaypoint().getGeoCode().getTitle());
                else
                    intent.putExtra("route_start_point", routeOverlay.getStartWaypoint().getGeoPoint());
                if (routeOverlay.getEndWaypoint().getGeoCode() != null)
                    intent.putExtra("route_end_geocode", routeOverlay.getEndWaypoint().getGeoCode().getTitle());
                else
                    intent.putExtra("route_end_point", routeOverlay.getEndWaypoint().getGeoPoint());
                dialogManager.startActivity(intent);
                MapApplication.reportEvent("route.open-route-details-view");
            }
        }
    };
    /**
     * Non-null only while the variant popup is open; onDismiss resets it, and
     * routeTypeClickListener reads it to toggle the popup.
     */
    PopupWindow popupWindow=null;
    /**
     * Copy of the variants last put in the list, including any appended RouteLayer entry; list
     * items refer into it by index. Null after a route type switch until new results arrive.
     */
    List<Route> routes=null;
    /**
     * Set through setRestoring; makes onShow rebuild the route instead of reusing the overlay's
     * existing results, and selectRouteType clears it.
     */
    private boolean restoring = false;
    RouteOverlay2 routeOverlay;
    Route selectedRoute=null;
    /**
     * Index into routes of the chosen variant; populateRoutes keeps it unless it falls outside the
     * new list.
     */
    int selectedIndex = 0;
    /**
     * Last view passed to routeTypeClickListener, used to send the type-change event only when the
     * tapped button differs from the previous one.
     */
    View lastClickedView=null;
    private boolean routeUnavailable = false;

    /**
     * Returned by onBackPressed; set by setMode.
     */
    private int mode = 1;
    /**
     * True until the first call to routeTypeClickListener after onShow or a refresh, so that
     * programmatic call sends no type-change event.
     */
    boolean firstClick=true;
    private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The item's state holds the route's index in routes, not its list position, because
            // buildRouteItems may move the taxi variant to the end.
            RouteText text=((RouteText)adapterView.getAdapter().getItem(position));
            int routeId = text.state;
            boolean started = false;
            Route route=routes.get(routeId);
            selectedIndex=routeId;
            selectedRoute = route;
            // The appended RouteLayer entry stands for guidance in the navigation app, so it
            // launches that app instead of drawing a variant.
            if(!(route instanceof RouteLayer)) {
                routeOverlay.showRoute(routeId);
                routeOverlay.showRouteRegion(route);
            } else {
                startNavigation();
                started = true;
            }
            if(route instanceof PublicTransportRoute) {
                if(((PublicTransportRoute) route).hasTaxi()) {
                    orderTaxi(((PublicTransportRoute) route));
                    started = true;
                }
            }
            titleText.setText(text.title);
            if(text.subtitle==null || text.subtitle.length()==0)
                subtitleText.setVisibility(View.GONE);
            else {
                subtitleText.setText(text.subtitle);
                subtitleText.setVisibility(View.VISIBLE);
            }

            dismissPopup();
            // The switch event is reported only when nothing was launched and the chosen variant
            // is not the first; navigation and taxi launches send their own events.
            if(!started) {
                if (routeOverlay.getRouteType() == 1) {
                    if (routeId != 0)
                        MapApplication.reportEvent("route.switch-route-variants");
                } else if (routeOverlay.getRouteType() == 2) {
                    if (routeId != 0)
                        MapApplication.reportEvent("route.switch-route-variants");
                }
            }
        }
    };
    View.OnClickListener routeTypeClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Example: calls with car, then transport, then transport again send one event, for
            // transport; the first call after showing sends none.
            if (!firstClick) {
                if (view == carButton && (lastClickedView == null || lastClickedView != carButton)) {
                    MapApplication.sendEvent("route.change-route-type", new HashMap<String, String>() {
                        {
                            put("type", "car");
                        }
                    });
                } else if (view == transportButton && (lastClickedView == null || lastClickedView != transportButton)) {
                    MapApplication.sendEvent("route.change-route-type", new HashMap<String, String>() {
                        {
                            put("type", "transport");
                        }
                    });
                }
            }
            lastClickedView = view;
            firstClick = false;
            // If the popup was already open, this call only closes it, so a second tap on the
            // selected type button works as a toggle.
            boolean shown = popupWindow != null;
            dismissPopup();
            if (!shown) {
                carArrow.setVisibility(View.INVISIBLE);
                transportArrow.setVisibility(View.INVISIBLE);
                // The popup opens only when there is more than one variant to choose from; the
                // visible arrow marks which type button it belongs to.
                if (routes != null && routes.size() > 1) {
                    if (view == carButton)
                        carArrow.setVisibility(View.VISIBLE);
                    else
                        transportArrow.setVisibility(View.VISIBLE);
                    // popupContent was detached from rootView in the constructor, so it can serve
                    // as the popup's content.
                    popupContent.setVisibility(View.VISIBLE);
                    popupWindow = new PopupWindow(popupContent,
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setTouchable(true);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    // onDismiss nulls popupWindow whenever the popup closes, including through an
                    // outside touch.
                    popupWindow.setOnDismissListener(RouteSelectDialog.this);
                    popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
                    popupWindow.showAsDropDown(anchorView);
                }
            }
        }
    };
    private View.OnClickListener selectClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // With no selection, for example before any results have loaded, the tap is only
            // logged.
            if (selectedRoute != null) {
                if (selectedRoute instanceof RouteLayer) {
                    startNavigation();
                    return;
                }
                // For type 2, a taxi variant goes to the taxi app and the method stops there.
                // Every other type centres the map on the first segment's point at DEFAULT_ZOOM.
                if (selectedRoute.getBuildArgs().routeType == 2) {
                    if(((PublicTransportRoute) selectedRoute).hasTaxi()) {
                        orderTaxi(((PublicTransportRoute) selectedRoute));
                        return;
                    }
                } else {
                    mapController.setPositionAnimationTo(selectedRoute.getSegments()[0].getGeoPoint(), DEFAULT_ZOOM);
                    if (selectedIndex != 0) {
                    }
                }
                // Marks the chosen variant on the overlay, then reports a start with app self. The
                // event type is car for route type 1 and transport for type 2, and no event is
                // sent for any other type.
                routeOverlay.selectRouteByIndex(selectedIndex);
                String type = null;
                if(routeOverlay.getRouteType() == 1) {
                    type = "car";
                    if(selectedIndex != 0) {
                    }
                } else if(routeOverlay.getRouteType() == 2) {
                    type = "transport";
                    if(selectedIndex != 0) {
                    }
                }
                final String finalType = type;
                if(type != null)
                    MapApplication.sendEvent("route.start-navigation", new HashMap<String, String>() {
                        {
                            put("type", finalType);
                            put("app", "self");
                            put("installed", "");
                            put("landscape", String.valueOf(!dialogManager.isPortrait()));
                        }
                    });
            } else {
                Log.e("DialogManager", "RouteSelectDialog: no selected route");
            }
        }
    };
    TextView titleText;
    TextView subtitleText;
    private ViewGroup rootView;
    Button carButton;
    Button transportButton;
    private ProgressBar progressBar;
    private View startButton;
    ViewGroup popupContent;
    View anchorView;
    private View detailsView;
    private View carHighlight;
    private View transportHighlight;
    View carArrow;
    View transportArrow;
    private final Point tmpPoint = new Point();
    private ListView routeList;
    private static final String ROUTE_SELECT_KEY = "route_select";

    /**
     * Inflates the panel once and keeps references to its views; the overlay lookup assumes the
     * overlay registered under RouteOverlay.OVERLAY_ID is a RouteOverlay2.
     */
    public RouteSelectDialog(MapController mapController, DialogSettings dialogManager) {
        super(mapController, dialogManager);
        routeOverlay=(RouteOverlay2) mapController.getOverlayManager().getOverlay(RouteOverlay.OVERLAY_ID);
        ViewGroup routeDetailsParent=(ViewGroup)LayoutInflater.from(mapController.getContext()).inflate(R.layout.route_select, null);
        rootView=(ViewGroup)routeDetailsParent.findViewById(R.id.route_select_panel);
        detailsView=rootView.findViewById(R.id.route_info_view);
        detailsView.setOnClickListener(detailsClickListener);
        titleText =(TextView)rootView.findViewById(R.id.route_name);
        subtitleText =(TextView)rootView.findViewById(R.id.route_description);
        routeList=(ListView)rootView.findViewById(R.id.route_list);
        startButton=rootView.findViewById(R.id.route_start_button);
        carArrow=rootView.findViewById(R.id.route_car_arrow);
        transportArrow=rootView.findViewById(R.id.route_transport_arrow);
        carButton=(Button)rootView.findViewById(R.id.route_car_button);
        carHighlight=rootView.findViewById(R.id.route_car_highlight);
        transportButton=(Button)rootView.findViewById(R.id.route_public_button);
        transportHighlight=rootView.findViewById(R.id.route_public_highlight);
        progressBar=(ProgressBar)rootView.findViewById(R.id.route_progress);
        popupContent=(ViewGroup)rootView.findViewById(R.id.route_list_panel);
        anchorView=rootView.findViewById(R.id.route_types);
        routeList.setOnItemClickListener(itemClickListener);
        // Both removals are needed because a view can have only one parent: popupContent later
        // becomes the PopupWindow's content, and rootView is handed to showTop.
        rootView.removeView(popupContent);
        routeDetailsParent.removeView(rootView);
    }

    @Override
    public View getBottomView() {
        return null;
    }

    @Override
    public View getTopView() {
        return rootView;
    }

    /**
     * Back returns the mode (the panel to go back to, 0 to close) and clears the route overlay.
     * Mode 0 also hides the overlay. Any other mode keeps it visible.
     */
    @Override
    public int onBackPressed() {
        if (mode == 0) {
            routeOverlay.setVisible(false);
            routeOverlay.clearRoute(false);
        } else {
            routeOverlay.clearRoute(true);
        }
        return mode;
    }

    @Override
    public int getTypeId() {
        return 9;
    }

    @Override
    public void onRouteRequested(RouteBuildArgs args) {
        // Puts the panel into its loading state: highlights cleared, start disabled, and spinner
        // and progress text shown until populateRoutes or setPanelVisible replaces them.
        carHighlight.setBackgroundDrawable(null);
        transportHighlight.setBackgroundDrawable(null);
        startButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        routeUnavailable = false;
        titleText.setText(R.string.route_created_dialog_progress);
        subtitleText.setVisibility(View.GONE);
    }

    @Override
    public void onRouteReady(Route route) {
    }

    private void populateRoutes(List<Route> routes, RouteBuildArgs args) {
        startButton.setEnabled(true);
        progressBar.setVisibility(View.GONE);
        // For car routes where guidance is possible, a RouteLayer entry is appended to a copy, so
        // the caller's list is left unchanged; it becomes the last list item.
        if (args.routeType == 1 && isRouteGuidanceAvailable(args)) {
            List<Route> _routes = new ArrayList<Route>(routes);
            _routes.add(new RouteLayer());
            routes = _routes;
        }

        // The type button's highlight frame appears only when there are several variants, the same
        // condition under which the popup opens.
        if (routes.size() > 1) {
            View view;
            switch (args.routeType) {
                case 1:
                    view = carHighlight;
                    break;
                case 2:
                    view = transportHighlight;
                    break;
                default:
                    view = null;
            }
            if (view != null) {
                view.setBackgroundDrawable(mapController.getContext().getResources().getDrawable(R.drawable.route_select_rect));
            }
        } else {
            carHighlight.setBackgroundDrawable(null);
            transportHighlight.setBackgroundDrawable(null);
        }

        // Example: a restored selectedIndex of 3 with only 2 variants falls back to 0.
        if (selectedIndex >= routes.size())
            selectedIndex = 0;
        RouteText[] items=buildRouteItems(routeOverlay.getRouteView(),routes, args);
        selectedRoute=routes.get(selectedIndex);
        // The appended RouteLayer entry is not in the overlay's own list, so showRoute is called
        // only for real variants.
        if(!(selectedRoute instanceof RouteLayer))
            routeOverlay.showRoute(selectedIndex);
        // The header shows the item whose state matches selectedIndex; a search is needed because
        // taxi reordering can make list position and route index differ.
        for (int c = 0; c < items.length; c++)
            if (items[c].state == selectedIndex) {
                titleText.setText(items[c].title);
                subtitleText.setText(items[c].subtitle);
                subtitleText.setVisibility(View.VISIBLE);
                break;
            }
        this.routes=new ArrayList<Route>(routes);
        ArrayAdapter<RouteText> routeAdapter=new RouteVariantAdapter(mapController.getContext(),
                R.layout.route_select_item, R.id.route_name, R.id.route_description, items);
        routeList.setAdapter(routeAdapter);

        // Opens the popup later through the same listener a type-button tap uses. With firstClick
        // still set from onShow, this call sends no type-change event. Because the listener
        // toggles, it closes the popup instead if one is open when it runs.
        carButton.post(new Runnable() {
            @Override
            public void run() {
                switch (args.routeType) {
                    case 1:
                        routeTypeClickListener.onClick(carButton);
                        break;
                    case 2:
                        routeTypeClickListener.onClick(transportButton);
                        break;
                }
            }
        });
    }

    @Override
    public void onRoutesLoaded(List<Route> routes, RouteBuildArgs args) {
        // New results always start with the first variant selected; onShow instead restores the
        // overlay's index before it calls populateRoutes.
        selectedIndex = 0;
        populateRoutes(routes, args);
    }

    @Override
    public void onRouteUpdated(List<Route> routes, RouteBuildArgs args) {
    }

    /**
     * Builds one list item per route and records the route's index in state.
     */
    private RouteText[] buildRouteItems(RouteItemFactory routeView, List<Route> routes, RouteBuildArgs args) {
        RouteText[] items=new RouteText[routes.size()];
        for(int c=0; c<routes.size(); c++) {
            items[c] = routeView.createTextData(routes.get(c));
            items[c].state = c;
        }
        // For public transport, the first taxi variant swaps places with the last item so it is
        // listed last; with four routes and the taxi at index 1, the states read 0, 3, 2, 1. Every
        // route is cast to PublicTransportRoute in this case.
        if(args.routeType==2) {
            RouteText taxiRoute = null;
            int id = -1;
            for(int c=0; c<routes.size(); c++) {
                if(((PublicTransportRoute)routes.get(c)).hasTaxi()) {
                    taxiRoute = items[c];
                    id = c;
                    break;
                }
            }
            if(id >= 0) {
                items[id] = items[items.length - 1];
                items[items.length - 1] = taxiRoute;
            }
        }
        return items;
    }

    @Override
    public void onWaypointAdded(RouteWaypoint waypoint, WaypointChangeInfo action) {
        updateRouteTypeAvailability();
    }

    /**
     * The transport button is enabled only when type-2 routing is possible at both ends, and a
     * missing start or end waypoint counts as not possible. The change is posted to the button so
     * it runs on the UI thread.
     */
    private void updateRouteTypeAvailability() {
        RouteWaypoint routeStart=routeOverlay.getStartWaypoint();
        RouteWaypoint routeEnd=routeOverlay.getEndWaypoint();
        boolean canTrip = false, canToTrip = false;
        if (routeStart != null)
            canTrip = routeOverlay.isRoutingPossible(routeStart.getGeoPoint(), 2);
        if (routeEnd != null)
            canToTrip = routeOverlay.isRoutingPossible(routeEnd.getGeoPoint(), 2);
        Log.d("DialogManager", "updateRouteTypeAvailability: " + canTrip + " " + canToTrip + " " + routeUnavailable);
        final boolean cTrip = canTrip;
        final boolean cToTrip = canToTrip;
        transportButton.post(new Runnable() {
            public void run() {
                transportButton.setEnabled(cTrip && cToTrip);
            }
        });
    }

    @Override
    public void setPanelVisible(boolean visible) {
        if (visible)
            routeUnavailable = true;
        startButton.setEnabled(false);
        progressBar.setVisibility(View.GONE);
        titleText.setText(R.string.route_created_dialog_unavaliable);
        subtitleText.setVisibility(View.GONE);
        updateRouteTypeAvailability();
    }

    @Override
    public void onClear() {
    }

    @Override
    protected void onShow() {
        dialogManager.showTop(rootView);
        routeOverlay.resetRouteSelected();
        routeOverlay.setVisible(true);
        routeOverlay.addListener(this);
        carButton.setOnClickListener(this);
        transportButton.setOnClickListener(this);
        startButton.setOnClickListener(selectClickListener);
        firstClick = true;
        if (!routeOverlay.hasRoutes() || restoring) {
            selectRouteType(true);
        } else if(routeOverlay.hasRoutes() && routeOverlay.getBuildArgs() != null) {
            selectRouteType(false);
            selectedIndex = routeOverlay.getSelectedIndex();
            populateRoutes(routeOverlay.getRoutes(), routeOverlay.getBuildArgs());
        }
        updateRouteTypeAvailability();
    }

    public boolean isCarRouteSelected() {
        return (routeOverlay.getRouteType() == 1);
    }

    /**
     * With refresh, the matching button is deselected before performClick, so onClick takes its
     * not-selected branch and clears and rebuilds the route for that type; the button is then
     * marked selected. Any other route type changes nothing.
     */
    private void selectRouteType(boolean refresh) {
        restoring = false;
        switch(routeOverlay.getRouteType()) {
            case 1:
                if(refresh) {
                    firstClick = true;
                    carButton.setSelected(false);
                    carButton.performClick();
                }
                carButton.setSelected(true);
                break;
            case 2:
                if(refresh) {
                    firstClick = true;
                    transportButton.setSelected(false);
                    transportButton.performClick();
                }
                transportButton.setSelected(true);
                break;
        }
    }

    @Override
    public void onHidden() {
        // Undoes the registrations from onShow, so a hidden panel gets no route callbacks or
        // button taps.
        super.onHidden();
        if (isShowing())
            dismissPopup();
        routeOverlay.removeListener(this);
        carButton.setSelected(false);
        transportButton.setSelected(false);
        carButton.setOnClickListener(null);
        transportButton.setOnClickListener(null);
        startButton.setOnClickListener(null);
    }

    @Override
    public void onHide() {
    }

    public void createRouteIfAllowed() {
        // An IllegalArgumentException from the build is logged and nothing else happens, and the
        // type button stays selected.
        try {
            routeOverlay.buildRouteWithArgs(false, true, true);
        } catch (IllegalArgumentException e) {
            Log.e("DialogManager", "RouteBuildDialog: createRouteIfCan ", e);
        }
    }

    @Override
    public void onClick(View view) {
        dismissPopup();
        if(view.isSelected()) {
            routeTypeClickListener.onClick(view);
        } else {
            routes = null;
            routeOverlay.clearRoute(true);

            transportButton.setSelected(false);
            carButton.setSelected(false);

            switch (view.getId()) {
                case R.id.route_car_button:
                    carButton.setSelected(true);
                    routeOverlay.setRouteType(1);
                    createRouteIfAllowed();
                    break;
                case R.id.route_public_button:
                    transportButton.setSelected(true);
                    routeOverlay.setRouteType(2);
                    createRouteIfAllowed();
                    break;
                default:
                    break;
            }
        }
    }

    public void setRestoring(boolean restoring) {
        // Restoring while the panel is shown rebuilds at once; otherwise the flag waits for the
        // next onShow.
        this.restoring = restoring;
        if (restoring)
            if (isShowing())
                selectRouteType(true);
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void onDismiss() {
        Log.d("DialogManager", "RouteSelectDialog: onDismiss");
        // Clearing popupWindow is what lets the next type-button tap open the popup again instead
        // of closing it.
        if (popupWindow != null) {
            popupWindow.setContentView(null);
            popupWindow = null;
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    final void dismissPopup() {
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    private boolean isRouteGuidanceAvailable(final RouteBuildArgs routeBuildArgs) {
        // Guidance is offered only when the server configuration is a GuidedDownloader with
        // naviRoutesEnabled and guidance is enabled at both the start and end points. tmpPoint
        // receives each projected position in turn.
        if(Downloader.serverConfig != null && Downloader.serverConfig instanceof GuidedDownloader &&
                ((GuidedDownloader) Downloader.serverConfig).naviRoutesEnabled) {
            CoordConversion.toXY(routeBuildArgs.startPoint, tmpPoint);
            if(!mapController.isRouteGuidanceEnabled(tmpPoint))
                return false;
            CoordConversion.toXY(routeBuildArgs.endPoint, tmpPoint);
            return mapController.isRouteGuidanceEnabled(tmpPoint);
        } else
            return false;
    }

    private boolean isNaviInstalled() {
        // resolveActivity returns null when no activity in that package handles the action.
        Intent intent = new Intent(NAVI_ROUTE_ACTION);
        intent.setPackage(NAVI_PACKAGE);
        return mapController.getContext().getPackageManager().resolveActivity(intent, 0) != null;
    }

    /**
     * Sends the start and end coordinates as float extras to the navigation app, or opens its
     * store page when it is not installed. The start-navigation event records which case happened,
     * and then the chosen intent is started.
     */
    final void startNavigation() {
        Intent intent = new Intent(NAVI_ROUTE_ACTION);
        intent.setPackage(NAVI_PACKAGE);
        final boolean installed = isNaviInstalled();
        if (!installed) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(NAVI_MARKET_URL));
        } else {
            GeoPoint start = routeOverlay.getStartWaypoint().getGeoPoint();
            GeoPoint end = routeOverlay.getEndWaypoint().getGeoPoint();
            intent.putExtra(EXTRA_LAT_FROM, (float) start.getLat());
            intent.putExtra(EXTRA_LON_FROM, (float) start.getLon());
            intent.putExtra(EXTRA_LAT_TO, (float) end.getLat());
            intent.putExtra(EXTRA_LON_TO, (float) end.getLon());
        }
        MapApplication.sendEvent("route.start-navigation", new HashMap<String, String>() {
            {
                put("type", "car");
                put("app", "Navi");
                put("installed", String.valueOf(installed));
                put("landscape", String.valueOf(!dialogManager.isPortrait()));
            }
        });
        dialogManager.startActivity(intent);
    }

    /**
     * Encodes the route's start and end as float coordinates in the data URI. A null or empty
     * result from queryIntentActivities switches to the taxi app's store page, and the event and
     * launch follow as in startNavigation.
     */
    private void orderTaxi(final PublicTransportRoute route) {
        Intent intent = new Intent(TAXI_ORDER_ACTION);
        intent.setPackage(TAXI_PACKAGE);
        intent.setData(Uri.parse("yandextaxi://route?start-lat=" + (float)route.getBuildArgs().startPoint.getLat() +
                "&start-lon=" + (float)route.getBuildArgs().startPoint.getLon() +
                "&end-lat=" + (float)route.getBuildArgs().endPoint.getLat() +
                "&end-lon=" + (float)route.getBuildArgs().endPoint.getLon()));
        List<ResolveInfo> list = mapController.getContext().getPackageManager().
                queryIntentActivities(intent, 0);
        boolean installed = list != null && list.size() != 0;
        if (!installed) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(TAXI_MARKET_URL));
        }
        MapApplication.sendEvent("route.start-navigation", new HashMap<String, String>() {
            {
                put("type", "taxi");
                put("app", "taxi");
                put("installed", String.valueOf(installed));
                put("landscape", String.valueOf(!dialogManager.isPortrait()));
            }
        });
        dialogManager.startActivity(intent);
    }
}
