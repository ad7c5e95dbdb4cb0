package ru.yandex.yandexmapt;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.core.KDActivity;
import ru.yandex.core.KDView;
import ru.yandex.speechkit.gui.RecognizerActivity;
import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.MapEvent;
import ru.yandex.yandexmapkit.MapView;
import ru.yandex.yandexmapkit.OnMapListener;
import ru.yandex.yandexmapkit.OverlayManager;
import ru.yandex.yandexmapkit.map.MapLayer;
import ru.yandex.yandexmapkit.net.Downloader;
import ru.yandex.yandexmapkit.utils.CoordConversion;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.Point;
import ru.yandex.yandexmapkit.utils.ScreenPoint;
import ru.yandex.yandexmapt.branding.mts.MtsAuthAndShowContactsActivity;
import ru.yandex.yandexmapt.branding.mts.MtsContact;
import ru.yandex.yandexmapt.branding.mts.MtsLocator;
import ru.yandex.yandexmapt.branding.mts.feadback.MtsFeadbackActivity;
import ru.yandex.yandexmapt.gui.CompassButton;
import ru.yandex.yandexmapt.gui.FindMeButton;
import ru.yandex.yandexmapt.branding.BrandingContact;
import ru.yandex.yandexmapt.labels.Label;
import ru.yandex.yandexmapt.labels.LabelCardFragment;
import ru.yandex.yandexmapt.labels.LabelsListActivity;
import ru.yandex.yandexmapt.mainmenu.MainMenuActivity;
import ru.yandex.yandexmapt.mainmenu.settings.ExtendedSettingsActivity;
import ru.yandex.yandexmapt.routes.RouteWaypoint;
import ru.yandex.yandexmapt.search.Search;
import ru.yandex.yandexmapt.suggest.YandexSuggestProvider;
import ru.yandex.yandexmapt.map.cachedownload.gui.DownloadCacheActivity;
import ru.yandex.yandexmapt.search.SearchQuery;
import ru.yandex.yandexmapt.widgets.LayersActivity;

import unnamed.ActivityResultListener;
import unnamed.AddingUserPointDialog;
import unnamed.AddressBalloonOverlay;
import unnamed.BrandingOverlay;
import unnamed.ConfigListener;
import unnamed.ConfigProvider;
import unnamed.DefaultBrandingOverlay;
import unnamed.GuidedDownloader;
import unnamed.LabelsOverlay;
import unnamed.LocationFix;
import unnamed.MapPosition;
import unnamed.MtsContactsOverlay;
import unnamed.MegafonBrandingOverlay;
import unnamed.LocationPickerController;
import unnamed.MyLocationBalloonController;
import unnamed.PanelHost;
import unnamed.PointOnMapController;
import unnamed.RouteCameraSearch;
import unnamed.RouteOverlay2;
import unnamed.SearchController2;
import unnamed.SearchDialog;
import unnamed.SearchPresenter;
import unnamed.ServerConfig;
import unnamed.SlidingCardPresenter;
import unnamed.SearchOverlay;
import unnamed.TouchOverlay;
import unnamed.TransportOverlay;
import unnamed.UriIntentHandler;
import unnamed.UserPointOverlay;
import unnamed.WidgetOverlay;

/**
 * The map screen: the map view with its overlays, the panels over it (PanelHost), the search
 * bar and the buttons, and the intents other screens send to the map.
 */
public class MapActivity extends KDActivity implements OnMapListener, ConfigProvider, ConfigListener {
    /** Boolean extra: the map is to be set up again (settings changed the cache or the server). */
    public static final String RESTART_MARKER = "ru.yandex.yandexmapt.RESTART_MARKER";

    /**
     * All actions below share this prefix, so each is unique to this app.
     */
    public static final String ACTION_PREFIX = "ru.yandex.yandexmapt.action.";
    public static final String ACTION_SHOW_ADDRESS_ON_MAP = ACTION_PREFIX + "SHOW_ADDRESS_ON_MAP";
    public static final String ACTION_SHOW_POINT_ON_MAP = ACTION_PREFIX + "SHOW_POINT_ON_MAP";
    public static final String ACTION_SHOW_ROUTE_ERROR_DIALOG = ACTION_PREFIX + "SHOW_ROUTE_ERROR_DIALOG";
    public static final String ACTION_EXIT_APP = ACTION_PREFIX + "EXIT_APP";
    public static final String ACTION_BUILD_ROUTE_ON_MAP = ACTION_PREFIX + "BUILD_ROUTE_ON_MAP";
    public static final String ACTION_SHOW_MTS_CONTACT = ACTION_PREFIX + "SHOW_MTS_CONTACT";
    public static final String ACTION_SHOW_MEGAFON_CONTACT = ACTION_PREFIX + "SHOW_MEGAFON_CONTACT";
    public static final String ACTION_SEARCH_ORGANISATION_BY_ID = ACTION_PREFIX + "SEARCH_ORGANISATION_BY_ID";
    public static final String ACTION_HIDE_LOCATION = ACTION_PREFIX + "HIDE_LOCATION";

    /** The layers screen's request: WidgetOverlay reads a widget button's answer under it (with 109 and 112). */
    static final int REQUEST_LAYERS = 110;

    /**
     * Ids of the long-tap context menu items; onContextItemSelected tells them apart, so they must
     * differ.
     */
    static final int MENU_WHATS_HERE = 1;
    static final int MENU_ADD_USER_POINT = 2;

    private MapView mapView;
    private MapController mapController;
    private View screen;
    private PanelHost panelHost;

    private SearchOverlay searchOverlay;
    private AddressBalloonOverlay addressBalloonOverlay;
    private WidgetOverlay widgetOverlay;
    private UserPointOverlay userPointOverlay;
    private LabelsOverlay labelsOverlay;
    private MtsContactsOverlay mtsContactsOverlay;
    private BrandingOverlay brandingOverlay;

    private UriIntentHandler uriIntentHandler;
    private PointOnMapController pointOnMapController;
    private LocationPickerController locationPickerController;
    private MyLocationBalloonController myLocationBalloonController;
    private SearchController2 searchController;
    private SearchDialog searchDialog;
    private SearchPresenter searchPresenter;
    private RouteOverlay2 routeOverlay;
    private RouteCameraSearch cameraSearch;
    /**
     * Set on each long press and read when a context menu item is picked, so the items act on the
     * last pressed point.
     */
    private GeoPoint longTapPoint;

    /**
     * Told of every activity result in the order added, after this screen's own handling.
     */
    private final List<ActivityResultListener> resultListeners = new ArrayList<ActivityResultListener>();

    @Override
    protected KDView createKDWindow(Context context) {
        // onCreate uses mapView right after super.onCreate, so this must have run by then.
        mapView = new MapView(context);
        return mapView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mapView is set by createKDWindow.
        mapController = mapView.getMapController();
        mapView.showBuiltInScreenButtons(true);

        // The screen's buttons and panels lie over the map window, filling it.
        screen = getLayoutInflater().inflate(R.layout.map_screen, null);
        addContentView(screen, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // PanelHost looks the touch, search and route overlays up, so they come first.
        OverlayManager overlays = mapController.getOverlayManager();
        overlays.addOverlay(new TouchOverlay(mapController));
        searchOverlay = new SearchOverlay(mapController);
        overlays.addOverlay(searchOverlay);
        routeOverlay = new RouteOverlay2(this, mapController);
        overlays.addOverlay(routeOverlay);
        // the engine's routes reach the map through the route overlay
        routeOverlay.registerListener();
        overlays.addOverlay(new TransportOverlay(this, mapController));
        widgetOverlay = new WidgetOverlay(this, mapController);
        overlays.addOverlay(widgetOverlay);
        addressBalloonOverlay = new AddressBalloonOverlay(mapController, this);
        overlays.addOverlay(addressBalloonOverlay);
        labelsOverlay = new LabelsOverlay(mapController, this);
        overlays.addOverlay(labelsOverlay);
        userPointOverlay = new UserPointOverlay(mapController, this, false);
        overlays.addOverlay(userPointOverlay);
        brandingOverlay = new DefaultBrandingOverlay(this, mapController);
        overlays.addOverlay(brandingOverlay);
        // the startup config is read with the app's parser; its operator brands the map
        mapController.setStartupFactory(this);
        mapController.addStartupListener(this);

        // Built after the overlays it looks up are added.
        panelHost = new PanelHost(this, mapController, (ViewGroup) screen, screen.findViewById(R.id.tab_toggle));
        resultListeners.add(panelHost);
        // a tapped pin opens its card in the sliding drawer over the map
        SlidingCardPresenter cardPresenter = new SlidingCardPresenter(getSupportFragmentManager(),
                screen.findViewById(R.id.sliding_background_panel));
        // Must exist before handleIntent below, since newSearchController hands each new search to
        // it.
        searchPresenter = new SearchPresenter(panelHost, searchOverlay, cardPresenter);
        searchOverlay.setSelectionListener(searchPresenter);
        resultListeners.add(widgetOverlay);
        resultListeners.add(userPointOverlay);
        // road cameras ahead are announced in the panels
        cameraSearch = new RouteCameraSearch(mapController, userPointOverlay, panelHost);

        uriIntentHandler = new UriIntentHandler(this, mapController);
        pointOnMapController = new PointOnMapController(this, mapController);
        locationPickerController = new LocationPickerController(this, mapController);
        myLocationBalloonController = new MyLocationBalloonController(mapController, this);
        searchDialog = new SearchDialog(this, mapController, getSupportLoaderManager());

        CompassButton compass = (CompassButton) screen.findViewById(R.id.map_compass);
        mapController.addMapListener(compass);
        compass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapController.setNorth();
            }
        });
        FindMeButton findMe = (FindMeButton) screen.findViewById(R.id.map_find_me);
        mapController.addMapListener(findMe);
        findMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapController.findMe();
            }
        });
        screen.findViewById(R.id.map_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchRequested();
            }
        });
        screen.findViewById(R.id.map_cache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // as the main menu's row: the user's location picks the nearby maps, the layers name the rows
                Intent intent = new Intent(MapActivity.this, DownloadCacheActivity.class);
                Point location = myLocation();
                if (location != null) {
                    intent.putExtra(DownloadCacheActivity.EXTRA_LAT, location.x);
                    intent.putExtra(DownloadCacheActivity.EXTRA_LON, location.y);
                }
                intent.putExtra(DownloadCacheActivity.EXTRA_MAP_LAYERS, MapLayer.toXml(mapController.mapLayers));
                startActivity(intent);
            }
        });
        screen.findViewById(R.id.button_route_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // as the assist panel's close: the route and its points go
                routeOverlay.resetRoute();
            }
        });
        screen.findViewById(R.id.button_details_go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // as Back on a route panel: from the route details back to the route choice
                if (panelHost.isRouteDialogVisible()) {
                    panelHost.showDialog(panelHost.getVisibleDialog().onBackPressed());
                }
            }
        });
        screen.findViewById(R.id.button_search_results_go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchController != null && searchController.hasSearch()) {
                    searchController.openResultList(false);
                }
            }
        });
        screen.findViewById(R.id.map_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMainMenu();
            }
        });
        screen.findViewById(R.id.map_layers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLayers();
            }
        });
        mapController.addMapListener(this);
        registerForContextMenu(mapView);

        // Restored panels come first, so the launching intent below acts on them.
        if (savedInstanceState != null) {
            panelHost.restoreState(savedInstanceState);
        }
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent now returns this intent, which handleIntent may change.
        setIntent(intent);
        handleIntent(intent);
    }

    /** Routes an intent that another screen or app sent to the map to the part that handles it. */
    void handleIntent(Intent intent) {
        // The marker is removed from the intent the screen keeps, so the recreated screen does not
        // see it and recreate again.
        if (intent.getBooleanExtra(RESTART_MARKER, false)) {
            // the cache folder moved: the map is set up again on it
            intent.removeExtra(RESTART_MARKER);
            recreate();
            return;
        }
        String action = intent.getAction();
        // An intent with no action, such as a plain launch, needs nothing more.
        if (action == null) {
            return;
        }
        if (Intent.ACTION_SEARCH.equals(action)) {
            runSearchIntent(intent);
        } else if (Intent.ACTION_VIEW.equals(action)) {
            uriIntentHandler.handleIntent(intent);
        } else if (ACTION_SEARCH_ORGANISATION_BY_ID.equals(action)) {
            // a link's organisation, looked up by its id
            startNewSearch(new SearchQuery(intent.getStringExtra("search.org.id")));
        } else if (ACTION_SHOW_POINT_ON_MAP.equals(action)) {
            pointOnMapController.showPointOnMap(intent);
        } else if (ACTION_SHOW_ADDRESS_ON_MAP.equals(action)) {
            // restoreSearch needs a controller; one is made with no query when no search was run
            // yet.
            if (searchController == null) {
                newSearchController(null);
            }
            searchController.restoreSearch(intent);
        } else if (Search.ACTION_SELECT_OBJECT.equals(action)) {
            // a card's "route" button: the place becomes an end point of the route panel
            routeOverlay.setWaypoint((RouteWaypoint) intent.getParcelableExtra("key.route.waypoint"));
            routeOverlay.setVisible(true);
        } else if (ACTION_BUILD_ROUTE_ON_MAP.equals(action)) {
            // a link's route: each end that is set (not 1000) becomes an end point
            float latFrom = intent.getFloatExtra("lat_from", 1000), lonFrom = intent.getFloatExtra("lon_from", 1000);
            float latTo = intent.getFloatExtra("lat_to", 1000), lonTo = intent.getFloatExtra("lon_to", 1000);
            if (latFrom != 1000 && lonFrom != 1000) {
                routeOverlay.setStartPoint(new GeoPoint(latFrom, lonFrom));
            }
            if (latTo != 1000 && lonTo != 1000) {
                routeOverlay.setEndPoint(new GeoPoint(latTo, lonTo));
            }
            // The route panel opens even when neither end was given.
            routeOverlay.setVisible(true);
        } else if (LabelsListActivity.ACTION_SHOW_LABEL.equals(action)) {
            showLabel((Label) intent.getParcelableExtra(LabelCardFragment.KEY_LABEL));
        } else if (AddingUserPointDialog.ACTION_SET_USER_POINT.equals(action)) {
            // the new road event starts at the map's centre
            MapPosition centre = mapController.getMapModel().getPosition();
            // The map's position is a world point; toLL turns it into latitude and longitude.
            addUserPoint(CoordConversion.toLL(new Point(centre.pointX, centre.pointY)));
        } else if (ACTION_SHOW_ROUTE_ERROR_DIALOG.equals(action)) {
            panelHost.showRouteErrorDialog(intent);
        } else if (ACTION_EXIT_APP.equals(action)) {
            finish();
        } else if (MtsAuthAndShowContactsActivity.AUTH_ACTION.equals(action) || ACTION_SHOW_MTS_CONTACT.equals(action)) {
            // the operator's locator hands back its state; its overlay takes the operator slot
            // (one id for all operator overlays) and shows the contact it located
            if (mtsContactsOverlay == null) {
                mtsContactsOverlay = new MtsContactsOverlay(this, mapController);
                mapController.getOverlayManager().addOverlay(mtsContactsOverlay);
            }
            mtsContactsOverlay.setLocator((MtsLocator) intent.getParcelableExtra("mts.locator"));
            MtsContact contact = intent.getParcelableExtra("mts.contact");
            if (contact != null) {
                mtsContactsOverlay.showContact(contact);
                mapController.setPositionAnimationTo(contact.getGeoPoint());
                mapController.showBalloon(contact.getBalloonItem());
            }
        } else if (ACTION_SHOW_MEGAFON_CONTACT.equals(action)) {
            // a located contact of the operator's navigator: its pin and balloon
            BrandingContact contact = intent.getParcelableExtra("megafon.contact.show");
            // Shown on whatever branding overlay onConfigReady left in place.
            brandingOverlay.showContact(contact);
            mapController.setPositionAnimationTo(contact.getGeoPoint());
            mapController.showBalloon(contact.getBalloonItem());
        }
    }

    @Override
    public ServerConfig getConfig() {
        // onConfigReady casts the finished config to GuidedDownloader, so what this returns must
        // stay of that type.
        return new GuidedDownloader();
    }

    /** An operator whose locator the startup config lists gets its overlay (and its row on the layers screen). */
    @Override
    public void onConfigReady(ServerConfig config) {
        GuidedDownloader startup = (GuidedDownloader) config;
        // the operator element's text is the operator's name
        if (("megafon".equals(startup.operatorPhone) || "mts".equals(startup.operatorPhone)) && startup.lbsEnabled) {
            // Removed before the new one is added, so one branding overlay is in the manager at a
            // time.
            mapController.getOverlayManager().removeOverlay(brandingOverlay);
            // operator A's overlay is also the one its locator's intents show contacts on
            brandingOverlay = "mts".equals(startup.operatorPhone)
                    ? (mtsContactsOverlay = new MtsContactsOverlay(this, mapController))
                    : new MegafonBrandingOverlay(this, mapController);
            brandingOverlay.requestStep(startup.lbsMenuName);
            mapController.getOverlayManager().addOverlay(brandingOverlay);
        }
    }

    /** Centres the map on a bookmark and opens its balloon. */
    private void showLabel(Label label) {
        labelsOverlay.refreshLabels();
        mapController.setPositionAnimationTo(label.getGeoPoint());
        mapController.showBalloon(labelsOverlay.findBalloonItem(label.getDatabaseId()));
    }

    /** The search key and the search button open the search dialog over the map. */
    @Override
    public boolean onSearchRequested() {
        // True tells the platform the search request was handled.
        searchDialog.show();
        return true;
    }

    /** Starts a search on the map for the query of an ACTION_SEARCH intent. */
    public void runSearchIntent(Intent intent) {
        String text = intent.getStringExtra(SearchManager.QUERY);
        // An ACTION_SEARCH intent without a query is ignored.
        if (text == null) {
            return;
        }
        // The dialog is closed so the results are not hidden behind it.
        if (searchDialog.isShowing()) {
            searchDialog.dismiss();
        }
        // the query joins the search history that the search bar suggests from
        ContentValues history = new ContentValues();
        history.put(SearchManager.SUGGEST_COLUMN_TEXT_1, text);
        getContentResolver().insert(YandexSuggestProvider.CONTENT_URI, history);
        // The search is centred on the map's current position.
        startNewSearch(new SearchQuery(text, mapController.getMapModel().getPosition().toGeoPoint(), null));
    }

    /** The query's search takes the place of the one on the map. */
    private void startNewSearch(SearchQuery query) {
        if (searchController != null) {
            // The old search is stopped and cut off from the panels, so its late results cannot
            // reach them after the new one replaces it.
            searchController.cancel();
            searchController.removeListener(panelHost);
        }
        newSearchController(query);
        searchController.startSearch();
    }

    /** A search on the map, reported to the panels and to the pins' card presenter. */
    private void newSearchController(SearchQuery query) {
        searchController = new SearchController2(screen, mapController, searchOverlay, query);
        searchController.addListener(panelHost);
        // The pins' card presenter follows the newest search.
        searchPresenter.setSearchManager(searchController);
    }

    /** Another balloon takes the place of the selected search result's one. */
    public void clearSearchAddressBalloon() {
        if (searchController != null) {
            searchController.setSelectedAddress(null);
            searchController.setViewSelected(false);
        }
    }

    /** A panel that takes the whole screen blocks the map and the buttons while it shows. */
    public void setInteractionEnabled(boolean enabled) {
        mapController.setEnabled(enabled);
        // INVISIBLE keeps the buttons' layout space, so the map does not shift when they come
        // back.
        screen.findViewById(R.id.map_buttons).setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    /** The offline-maps button shows while no panel covers the map. */
    public void updateCacheButtonVisibility() {
        // GONE here because the button's space is not kept while a panel shows.
        screen.findViewById(R.id.map_cache).setVisibility(panelHost.hasActiveDialog() ? View.GONE : View.VISIBLE);
    }

    /** The map's buttons show again (a panel over them went away, or the map was touched). */
    public void refreshControls() {
        screen.findViewById(R.id.map_buttons).setVisibility(View.VISIBLE);
    }

    /**
     * Puts the map's buttons back as the settings want them: when the auto-hide timer fires
     * (fromTimer) and "hide screen buttons" is on, they hide; otherwise they show.
     */
    public void restoreState(boolean fromTimer) {
        // Only a timer call can hide the buttons; any other call shows them.
        boolean hide = fromTimer && PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("key.hide.screensbuttons", false);
        screen.findViewById(R.id.map_buttons).setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
    }

    /** The map screen is set up and not closing. */
    public boolean isReady() {
        // False until onCreate has built the panels.
        return panelHost != null && !isFinishing();
    }

    /** A user point's balloon opened: the long-tap address balloon gives way to it. */
    public void onBalloonShown() {
        addressBalloonOverlay.clearOverlayItems();
    }

    private void openMainMenu() {
        Intent intent = new Intent(this, MainMenuActivity.class);
        // The main menu receives the map's zoom.
        intent.putExtra(MainMenuActivity.currentZoomKey, mapController.getMapModel().getPosition().zoom);
        // the layers XML that the offline-maps screen names its rows by
        intent.putExtra("map_layers", MapLayer.toXml(mapController.mapLayers));
        intent.putExtra(MainMenuActivity.myLocationKey, myLocation());
        // offline maps are on in this build: the map screen has its own button for them too
        intent.putExtra(MainMenuActivity.downloadCacheEnableKey, true);
        // the operator's network feedback, where the startup config names its server; the report
        // gives the user's location, or the map's centre while there is no fix
        if (Downloader.getServer(GuidedDownloader.SERVICE_MTS_FEEDBACK) != null) {
            intent.putExtra(MainMenuActivity.mtsFeadbackEnableKey, true);
            LocationFix fix = mapController.getLocationManager().getLocation();
            // Without a fix, the report falls back to the map's centre and says it has no
            // location.
            boolean located = fix.mode != LocationFix.MODE_NONE;
            intent.putExtra(MtsFeadbackActivity.KEY_LOCATION_TYPE, located ? MtsFeadbackActivity.LOCATION_TYPE_GPS : MtsFeadbackActivity.LOCATION_TYPE_NONE);
            intent.putExtra(MtsFeadbackActivity.KEY_LOCATION_GEOPOINT, located ? new GeoPoint(fix.offsetX, fix.offsetY)
                    : mapController.getMapModel().getPosition().toGeoPoint());
        }
        startActivity(intent);
    }

    /** The user's location as a world point, by which the offline-maps screen picks the nearby maps; null without a fix. */
    private Point myLocation() {
        LocationFix fix = mapController.getLocationManager().getLocation();
        // Converted into a new Point, so callers may keep the result.
        return fix.mode == LocationFix.MODE_NONE ? null : CoordConversion.toXY(new GeoPoint(fix.offsetX, fix.offsetY), new Point());
    }

    private void openLayers() {
        List<MapLayer> layers = mapController.getMapLayerList();
        // Layer ids in the map's order.
        int[] layerIds = new int[layers.size()];
        for (int i = 0; i < layerIds.length; i++) {
            layerIds[i] = layers.get(i).layerId;
        }
        Intent intent = new Intent(this, LayersActivity.class);
        intent.putExtra(LayersActivity.MAP_LAYERS_LIST_KEY, layerIds);
        // the widgets the engine offers, and those open on the map now
        intent.putParcelableArrayListExtra(LayersActivity.WIDGET_LIST_KEY, widgetOverlay.getAvailableDescriptions());
        intent.putStringArrayListExtra(LayersActivity.VISIBLE_WIDGETS_KEY, widgetOverlay.getWidgetNames());
        // The current branding overlay adds its own extras (the operator's row).
        brandingOverlay.putExtras(intent);
        // the clubs widget is offered where the startup config enables sign-in
        intent.putExtra(LayersActivity.AUTH_VISIBILITY_KEY,
                Downloader.serverConfig instanceof GuidedDownloader && ((GuidedDownloader) Downloader.serverConfig).authEnabled);
        // REQUEST_LAYERS is checked below and by WidgetOverlay, so it must not change on one side
        // only.
        startActivityForResult(intent, REQUEST_LAYERS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data stop here, so the listeners below never get null data.
        if (data == null) {
            return;
        }
        // the voice search's recognized text goes into the search field
        String voice = data.getStringExtra(RecognizerActivity.EXTRA_RESULT);
        if (voice != null) {
            searchDialog.setQuery(new SearchQuery(voice, null, null));
        }
        if (ACTION_HIDE_LOCATION.equals(data.getAction())) {
            // the long-tap card's hide button: the place and its balloon go
            addressBalloonOverlay.hideBalloonIfShowingItem();
            addressBalloonOverlay.clearOverlayItems();
            mapController.hideBalloon();
        }
        // Runs before the listeners are told of the result.
        if (requestCode == REQUEST_LAYERS) {
            // road-event categories may have been turned on or off there
            userPointOverlay.reloadVisibility();
        }
        // Every listener gets every result and checks requestCode itself.
        for (ActivityResultListener listener : resultListeners) {
            listener.onActivityResult2(requestCode, resultCode, data);
        }
    }

    /** The road-event dialog opens with its marker at the point; the user drags it from there. */
    private void addUserPoint(GeoPoint point) {
        ((AddingUserPointDialog) panelHost.getDialog(PanelHost.DIALOG_ROUTE_ADJUST)).setPoint(point);
        // The dialog gets its point first, so it opens with the marker already placed.
        panelHost.showDialog(PanelHost.DIALOG_ROUTE_ADJUST);
    }

    /** A long tap opens the map's context menu for the tapped point (a panel that blocks the map closes it). */
    @Override
    public void onMapActionEvent(MapEvent event) {
        if (event.getMsg() == MapEvent.MSG_LONG_PRESS) {
            // The screen point is turned into a map point now, before the menu opens.
            longTapPoint = mapController.getGeoPoint(new ScreenPoint(event.getX(), event.getY()));
            // The menu is opened on the UI thread, whatever thread delivers the event.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    openContextMenu(mapView);
                }
            });
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(Menu.NONE, MENU_WHATS_HERE, Menu.NONE, R.string.map_menu_whats_here);
        menu.add(Menu.NONE, MENU_ADD_USER_POINT, Menu.NONE, R.string.map_menu_add_user_point);
    }

    /** What is at the long-tapped point (its address balloon), or a road event there. */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_WHATS_HERE) {
            mapController.showBalloon(addressBalloonOverlay.createBalloon(longTapPoint));
        } else if (item.getItemId() == MENU_ADD_USER_POINT) {
            addUserPoint(longTapPoint);
        } else {
            // Items other than this screen's go to the default handling.
            return super.onContextItemSelected(item);
        }
        return true;
    }

    /**
     * This screen does not react to camera changes; the compass and find-me buttons listen on
     * their own.
     */
    @Override
    public void onCameraCenterStateChanged(boolean centered) {
    }

    @Override
    public void onCameraRotateModeChanged(int mode) {
    }

    @Override
    public void onCameraAzimuthChanged(float azimuth) {
    }

    @Override
    public void onResume() {
        super.onResume();
        panelHost.onResume();
        // Settings are read on every resume, so changes made on the settings screens take effect
        // on return; both default to on.
        routeOverlay.setAutoRouting(PreferenceManager.getDefaultSharedPreferences(this).getBoolean(ExtendedSettingsActivity.KEY_AUTO_REROUTING, true));
        cameraSearch.setEnabled(PreferenceManager.getDefaultSharedPreferences(this).getBoolean(ExtendedSettingsActivity.KEY_CAMERA_NOTIFICATION, true));
        cameraSearch.resumeSearch();
        MapApplication.onActivityResume(this);
    }

    @Override
    public void onPause() {
        // This screen's parts stop before super.onPause, the reverse of onResume.
        panelHost.onPause();
        cameraSearch.stopSearch();
        MapApplication.onActivityPause(this);
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The panels' state goes into the same bundle that onCreate gives to restoreState.
        panelHost.saveState(outState);
    }

    @Override
    public void onBackPressed() {
        // Open panels take Back first, one step at a time.
        if (panelHost.onBackPressed()) {
            return;
        }
        // By default Back leaves the map without asking.
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean(ExtendedSettingsActivity.KEY_ASK_TO_EXIT, false)) {
            super.onBackPressed();
            return;
        }
        // the settings ask before the map is left
        new AlertDialog.Builder(this).setMessage(R.string.exit_question)
                .setPositiveButton(R.string.alert_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // MapActivity.super reaches the activity's default Back, not the
                        // listener's.
                        MapActivity.super.onBackPressed();
                    }
                }).setNegativeButton(R.string.alert_no, null).show();
    }

    /** With the setting on, the volume keys zoom the map. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean volume = keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN;
        // Other keys, and the volume keys with the setting off, keep their normal effect.
        if (!volume || !PreferenceManager.getDefaultSharedPreferences(this).getBoolean(ExtendedSettingsActivity.KEY_VOLUME_ZOOM, false)) {
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            mapController.zoomIn();
        } else {
            mapController.zoomOut();
        }
        // Consumed, so the volume does not change as the map zooms.
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The panels lay themselves out again for the new orientation or size.
        panelHost.onConfigurationChanged();
    }
}
