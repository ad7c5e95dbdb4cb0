/*
 * Keeps the set of open map widgets, fetches their descriptions and configurations through a
 * WidgetManager, and runs each widget's layer, web-page and intent actions with the current
 * viewport, account, UUID and country code. The constructor starts a ResampleThread and asks for
 * descriptions; once the description callbacks bring descriptionBatches to 3, the widgets saved in
 * shared preferences are reopened. Opening a widget queues its WidgetXml in pendingConfigs and
 * requests its config, and onConfigObtained pairs each arriving config with the head of that
 * queue, so configs must come back in request order. Map events re-run layer actions whose stored
 * viewport no longer covers the view, and enabled layers reach the refresh thread through
 * pendingLayers under lock.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.TreeMap;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.MapEvent;
import ru.yandex.yandexmapkit.OnMapListener;
import ru.yandex.yandexmapkit.net.Downloader;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.utils.CoordConversion;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.Point;
import ru.yandex.yandexmapkit.utils.ScreenPoint;
import ru.yandex.yandexmapkit.utils.Utils;
import ru.yandex.yandexmapkit.widgets.engine.WidgetHandler;
import ru.yandex.yandexmapkit.widgets.engine.WidgetInfo;
import ru.yandex.yandexmapkit.widgets.engine.WidgetManager;
import ru.yandex.yandexmapkit.widgets.engine.WidgetXml;
import ru.yandex.yandexmapt.MapActivity;
import ru.yandex.yandexmapt.widgets.ButtonWebActivity;

public class WidgetOverlay extends Overlay implements ActivityResultListener,
        OnMapListener, WidgetHandler {

    /**
     * Fixed id returned by getId, taken once from IdGenerator when the class loads.
     */
    public static final int overlayId3 = IdGenerator.next();

    private static final String QUERY_MARK = "?";
    private static final String AUTHOR_NAME = "yandex";

    public static final String WIDGETS_COUNT_KEY = "widgets.count";
    public static final String WIDGET_FILENAME_KEY = "widget.filename";
    public static final String WIDGET_PREINSTALLED_KEY = "widget.preinstalled";

    public static final String WIDGET_VEHICLES = "vehicles";
    public static final String WIDGET_CLUBUSERS = "clubusers";

    public static final String AUTHOR_YANDEX = "yandex";
    public static final String WIDGET_STREAMS = "streams";
    public static final String WIDGET_STRELKA = "strelka";

    public static final String EXTRA_URL = "ymlayers.url";
    public static final String LOG_TAG = "Widgets";
    public static final String PREF_WIDGET_PREFIX = "ru.yandex.yandexmapt.widgets.WIDGET_";
    public static final String PREF_OPEN_COUNT = "ru.yandex.yandexmapt.widgets.OPEN_WIDGETS.COUNT";
    public static final String WIDGET_CLUBUSERS_ID = "clubusers";

    /**
     * A regular description batch adds 1 and the custom batch adds 2, so the restore fires at
     * exactly 3 in either arrival order: regular then custom goes 1 then 3, and custom then
     * regular goes 2 then 3.
     */
    private int descriptionBatches = 0;

    WidgetManager widgetManager;
    /**
     * Sorted by widget id, so iteration, the saved order and getWidgetNames all follow id order,
     * and one id holds at most one controller.
     */
    private TreeMap<String, WidgetController> widgetMap;
    private ArrayList<WidgetXml> widgetDescriptions;
    public MapActivity mapActivity;
    /**
     * FIFO of descriptions whose configs are awaited; onConfigObtained matches each reply with
     * whichever entry is at the head.
     */
    private Queue<WidgetXml> pendingConfigs;
    private Handler handler;

    /**
     * Shared with the refresh thread; this class touches it only inside synchronized(lock).
     */
    List<WidgetLayer> pendingLayers;
    /**
     * Guards pendingLayers and the refresh thread's paused and stopped flags; notify on this
     * object wakes the thread after a flag changes.
     */
    Object lock;
    /**
     * Scratch point reused by isGpsBusesAvailable so each map event does not allocate one.
     */
    private ScreenPoint screenCenter;
    ResampleThread refreshThread;


    public WidgetOverlay(MapActivity mapActivity, MapController mapController) {
        super(mapController);
        widgetMap = new TreeMap<String, WidgetController>();
        widgetDescriptions = new ArrayList<WidgetXml>();
        pendingLayers = new ArrayList<WidgetLayer>();
        lock = new Object();
        screenCenter = null;
        refreshThread = new ResampleThread(this);
        // The thread runs from construction until pause sets its stopped flag.
        refreshThread.start();
        pendingConfigs = new LinkedList<WidgetXml>();
        handler = new Handler();
        this.mapActivity = mapActivity;
        final float density = mapActivity.getResources().getDisplayMetrics().density;
        widgetManager = new WidgetManager(this, density);
        // Comes last so that every collection the description callbacks write to already exists.
        requestDescriptions();
    }

    /**
     * Clearing the list first keeps a repeated request from duplicating descriptions; the packed
     * request names only the vehicles widget, and the custom request asks for whatever custom
     * widgets exist.
     */
    private void requestDescriptions() {
        ArrayList<WidgetInfo> packed = new ArrayList<WidgetInfo>();
        packed.add(new WidgetInfo(WIDGET_VEHICLES, 1 , "widget://styles.xml"));
        widgetDescriptions.clear();
        widgetManager.requestWidgetDescriptions(packed);
        widgetManager.requestCustomWidgetDescriptions();
    }


    public void pause() {
        Log.d(LOG_TAG, "onPause: " + widgetManager);
        // The manager stops first; then, under the lock, stopped is set and paused is cleared
        // before notify, so a thread waiting while paused wakes and sees the stop.
        widgetManager.stop();
        synchronized (lock) {
            refreshThread.stopped = true;
            refreshThread.paused = false;
            lock.notify();
        }
        saveOpenWidgets();
    }

    /**
     * Writes the count and then each open id under PREF_WIDGET_PREFIX followed by its index. For
     * example, open ids {"strelka", "vehicles"} give count 2, index 0 as strelka and index 1 as
     * vehicles.
     */
    public void saveOpenWidgets() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getMapController().getContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PREF_OPEN_COUNT, widgetMap.keySet().size());
        int i = 0;
        for (String widget : widgetMap.keySet()) {
            editor.putString(String.format("%s%d", PREF_WIDGET_PREFIX, i++), widget);
        }
        editor.commit();
    }

    /**
     * Reads back exactly openCount entries written by saveOpenWidgets; each is reopened with
     * startVisualAction false, so layers reload but no web page or intent is launched.
     */
    public void restoreOpenWidgets() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getMapController().getContext());
        int openCount = prefs.getInt(PREF_OPEN_COUNT, 0);
        for (int i = 0; i < openCount; ++i) {
            String widget = prefs.getString(String.format("%s%d",
                    PREF_WIDGET_PREFIX, i), null);
            openWidget(widget, false);
        }
    }

    /**
     * A controller already stored under the same id is replaced, and the new one loads its layers
     * at once.
     */
    public void addWidget(WidgetController widget, boolean startVisualAction) {
        if (widgetMap != null && widget != null) {
            widgetMap.put(widget.getWidgetId(), widget);
            widget.updateLayers(startVisualAction);
        }
    }

    public boolean isWidgetOpen(String widgetId) {
        return widgetMap.containsKey(widgetId);
    }

    /**
     * Params are refreshed first, then priority picks the action kind: 0 always loads a layer, 1
     * opens a web page and 2 starts an intent, and the last two only run when startVisualAction is
     * true; any other value is only logged.
     */
    public void onStartAction(WidgetController controller, WidgetSection action, boolean startVisualAction) {
        Log.d(LOG_TAG, "onStartAction: "+controller + " "+ action.getPriority() +
                " " + action.getValue().getText());
        prepareRequest(controller.getParams());
        switch (action.getPriority()) {
            case 0: // layer
                startLayerAction(controller, action);
                break;
            case 1: // web page
                if (startVisualAction) {
                    startWebAction(controller, action, null);
                }
                break;
            case 2: // intent
                if (startVisualAction) {
                    startIntentAction(controller, action, null);
                }
                break;
            default:
                Log.e(LOG_TAG, "onStartAction: error in action.getTarget(): " + action.getPriority());
        }
    }

    /**
     * Adjust widget parameters to current navigation state and provide them with
     * user credentials
     */
    public Point prepareRequest(WidgetParams params) {
        // The map centre and the zoom are read in the same units that applyViewport scales by 2 to
        // the power (23 - zoom).
        MapPosition cpos = getMapController().getMapModel().getPosition();
        long x = cpos.pointX;
        long y = cpos.pointY;
        float zoom = getMapController().getZoom();
        StringPair passport = AccountProvider2.restoreAccount(getMapController().
                getContext());
        // Login and token are only overwritten when an account is stored; otherwise any values
        // already in params stay.
        if (passport != null) {
            params.setLogin(passport.first);
            params.setOAuthToken(passport.second);
        }
        String uuid = Downloader.getUUID();
        params.setUuid(uuid);
        params.setLanguage(CountryCodeProvider.getCountryCode(mapActivity));
        Point center = new Point(x, y);
        applyViewport(center, zoom, params);
        // The caller gets back the same centre that was used to build the viewport.
        return center;
    }

    private void applyActionObject(WidgetController controller, ButtonElement ymObject) {
        WidgetParams params = controller.getParams();
        // A null object leaves any geo object set earlier in the params untouched.
        if (ymObject != null) {
            params.setGeoObject(ymObject);
        }
        prepareRequest(params);
    }

    public void startIntentAction(WidgetController controller, WidgetSection action, ButtonElement ymObject) {
        Log.d(LOG_TAG, "startIntentAction: action=" + action + " ymObject=" + ymObject+" intent = "+action.getSubtitle());
        applyActionObject(controller, ymObject);
        // The intent action is the action's subtitle; request code 112 returns through
        // onActivityResult2 with the button.key and button.widget_id extras set here.
        Intent intent = new Intent(action.getSubtitle());
        putActionParams(action, intent, controller.getParams());
        intent.putExtra("button.key", action.getName());
        intent.putExtra("button.widget_id", controller.getWidgetId());
        mapActivity.startActivityForResult(intent, 112);
    }

    public void startLayerAction(WidgetController controller, WidgetSection action) {
        loadLayer(controller, action);
    }

    public void startWebAction(WidgetController controller, WidgetSection action, ButtonElement ymObject) {
        Log.d(LOG_TAG, "startWebAction: "+controller.getWidgetId()+" "+action.getValue().getText());
        applyActionObject(controller, ymObject);
        // The page opens inside ButtonWebActivity under request code 109, which onActivityResult2
        // also routes to setWebActionResult.
        String url = buildWidgetUrl(action, controller.getParams());
        Intent intent = new Intent().setClass(mapActivity,
                ButtonWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra("button.key", action.getName());
        intent.putExtra("button.widget_id", controller.getWidgetId());
        mapActivity.startActivityForResult(intent, 109);
    }

    private void loadLayer(final WidgetController controller, final WidgetSection action) {
        // The URL is built on the calling thread with the params as they stand now, while the
        // layer request itself runs later on the handler's looper thread.
        String url = buildWidgetUrl(action, controller.getParams());
        final TypedText text = new TypedText(action.getValue().getType(), url);
        Log.d(LOG_TAG, "loadLayer: " + controller + " " + action.getTitle() + " " +
                action.getValue().getText() + " "+url);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A zIndex of 1 selects layer type 1 and every other zIndex selects type 0, the
                // same split updateAction uses for vehicle-style layers.
                int type = action.getZIndex() != 1 ? 0 : 1;
                widgetManager.requestLayer(controller.getWidgetInfo(), new TypedField(action.getName(),
                        text, type));
            }
        });
    }

    public void setWebActionResult(String widgetId, String key, String value) {
        Log.d(LOG_TAG, "setWebActionResult: " + widgetId + " " + key + " " + value);
        // A missing widget id, key or value is ignored. The value is stored as "action." plus the
        // key, so key "color" becomes param "action.color".
        if (widgetId != null && key != null && value != null) {
            String paramKey = "action." + key;
            WidgetController widget = getWidget(widgetId);
            if (widget != null) {
                WidgetParams params = widget.getParams();
                params.putParam(paramKey, value);
                // An open widget keeps the value in its params, writes it to the provider only
                // when the params list that key as saved, and then forces a refresh; for a widget
                // that is not open, the value goes straight to the provider.
                if (params.hasSavedKey(paramKey)) {
                    WidgetDataAdapter.insertSetting(getMapController().getContext(), widgetId, paramKey, value);
                }
                refreshWidgets(true);
            } else {
                WidgetDataAdapter.insertSetting(getMapController().getContext(), widgetId, paramKey, value);
            }
        }
    }

    /**
     * Create viewport and set it to widget params
     */
    private void applyViewport(Point center, float zoom, WidgetParams params) {
        int w = getMapController().getWidth();
        int h = getMapController().getHeight();
        // One screen spans w times 2 to the power (23 - zoom) units; for example, w = 480 at zoom
        // 15 gives 480 × 256 = 122880, and x is the centre minus half of that.
        long xSize = (long) (w * Math.pow(2f, 23f - zoom));
        long ySize = (long) (h * Math.pow(2f, 23f - zoom));
        long x = (long) center.x - (xSize >> 1);
        long y = (long) center.y - (ySize >> 1);
        //Left point
        Point leftPoint = new Point();
        // The box is widened by one screen on every side, so it runs from the centre minus 1.5
        // screens to the centre plus 1.5 screens.
        leftPoint.x = x - xSize;
        leftPoint.y = y - ySize;
        int left = (int) leftPoint.x;
        int top = (int) leftPoint.y;
        GeoPoint leftGeo = CoordConversion.toLL(leftPoint);
        //Right point
        Point rightPoint = new Point();
        rightPoint.x = xSize * 2 + x;
        rightPoint.y = ySize * 2 + y;
        int right = (int) rightPoint.x;
        // MapState receives left, top, width and height: after the subtractions, right and bottom
        // hold three screen sizes, e.g. 368640 for the 480-pixel example.
        right -= left;
        int bottom = (int) rightPoint.y;
        bottom -= top;
        GeoPoint rightGeo = CoordConversion.toLL(rightPoint);
        // The zoom is truncated to int here, which is the value isOutsideViewport compares
        // against.
        MapState mapState = new MapState(left, top, right, bottom, (int) zoom, null);

        LocationFix lastLocation = getMapController().getLocationManager().getLocation();
        GeoPoint user;
        // While the location fix reports reversing, no user point is sent.
        if (!lastLocation.isReversing()) {
            user = new GeoPoint(lastLocation.offsetX, lastLocation.offsetY);
        } else {
            user = null;
        }
        params.setMapBoundaries(leftGeo, rightGeo, mapState, user);
    }

    public WidgetPayload getWidgetConfig(String widgetId) {
        WidgetController widget = getWidget(widgetId);
        // Null when the widget is not open; otherwise the controller's model is returned.
        return widget != null ? widget.getWidgetModel() : null;
    }

    public void closeWidget(String widgetId) {
        Log.d(LOG_TAG, "closeWidget: " + widgetId);
        WidgetController widget = getWidget(widgetId);
        // The controller is destroyed before removal; removing an id that is not open changes
        // nothing.
        if (widget != null) {
            widget.destroy();
        }
        widgetMap.remove(widgetId);
    }

    public WidgetController findWidget(WidgetInfo info) {
        // Linear scan by WidgetInfo.equals, used by the layer callbacks, which know only the info;
        // the first match wins.
        for (WidgetController widget : widgetMap.values()) {
            if (widget.getWidgetInfo().equals(info))
                return widget;
        }
        return null;
    }

    public WidgetController getWidget(String widgetId) {
        return widgetMap.get(widgetId);
    }

    public TreeMap<String, WidgetController> getWidgets() {
        // Returns the live map, so callers that change it change the set of open widgets.
        return widgetMap;
    }

    @Override
    public int getId() {
        return overlayId3;
    }

    public void openWidget(String widgetId, boolean startVisualAction) {
        // Only the first description whose id matches is used; if none is loaded yet, no config is
        // requested and the call does nothing.
        if (!widgetMap.containsKey(widgetId)) {
            Log.d(LOG_TAG, "openWidget: "+widgetId);
            for (WidgetXml xml : widgetDescriptions) {
                if (xml.getWidgetId().equals(widgetId)) {
                    xml.setStartVisualAction(startVisualAction);
                    pendingConfigs.add(xml);
                    Log.d(LOG_TAG, "openWidget: found! "+widgetId+" "+xml.getWidgetInfo().getPath());
                    widgetManager.requestConfig(xml.getWidgetInfo());
                    break;
                }
            }
        } else {
            Log.w(LOG_TAG, "openWidget: widget is already opened "+widgetId);
        }
    }

    @Override
    public void onMapActionEvent(MapEvent e) {
        // Event 3 only refreshes layer actions, while events 6 and 9 also hand the enabled layers
        // to the refresh thread; every other event is ignored.
        switch (e.getMsg()) {
            case 3:
                refreshWidgets(false);
                break;
            case 6:
            case 9:
                refreshWidgets(false);
                collectVisibleLayers();
                break;
            default:
                break;
        }
    }

    /**
     * The lock is taken for each add so the refresh thread can interleave, and the contains check
     * keeps each layer queued once; the final block unpauses the thread and wakes it.
     */
    private void collectVisibleLayers() {
        for (WidgetController widget : widgetMap.values()) {
            Collection<WidgetLayer> layers = widget.getLayerOverlays();
            for (WidgetLayer layer : layers) {
                if (layer.isEnabled()) {
                    synchronized (lock) {
                        if (!pendingLayers.contains(layer)) {
                            pendingLayers.add(layer);
                        }
                    }
                }
            }
        }
        synchronized (lock) {
            refreshThread.paused = false;
            lock.notify();
        }
    }

    private boolean isOutsideViewport(MapState mapState, long xPos, long yPos, int zoom) {
        // A zoom change always counts as outside, whatever the position.
        if (mapState.zoom != zoom) {
            return true;
        }
        int w = getMapController().getWidth();
        int h = getMapController().getHeight();
        int xSize = (int) (w * Math.pow(2f, 23f - (float) zoom));
        int ySize = (int) (h * Math.pow(2f, 23f - (float) zoom));
        // The current screen rectangle is centred on the given position, using the same 2 to the
        // power (23 - zoom) scale as applyViewport, and it is tested against the stored left, top,
        // width and height; a refresh is reported only when they do not intersect.
        xPos = xPos - (xSize >> 1);
        yPos = yPos - (ySize >> 1);
        boolean refresh = !Utils.rectsIntersect(xPos, yPos, xSize, ySize, mapState.left,
                mapState.top, mapState.right, mapState.bottom);

        return refresh;
    }

    public void refreshWidgets(boolean forceUpdate) {
        // Nothing happens while the overlay is hidden; otherwise each open widget gets fresh
        // params before its non-plain priority-0 layer actions are checked.
        if (isVisible()) {
            for (WidgetController widget : getWidgets().values()) {
                prepareRequest(widget.getParams());
                for (WidgetSection action : widget.getWidgetModel().getElements()) {
                    if (action.getPriority() == 0 && action != null &&
                            !action.getValue().isPlain()) {
                        updateAction(widget, action, forceUpdate);
                    }
                }
            }
        }
    }

    public void updateAction(WidgetController controller, WidgetSection action,
                             boolean forceUpdate) {
        // The centre is cast to int and the zoom is truncated, which matches the int zoom stored
        // in MapState.
        MapPosition cpos = getMapController().getMapModel().getPosition();
        int x = (int) cpos.pointX;
        int y = (int) cpos.pointY;
        Point center = new Point(x, y);
        int zoom = (int) getMapController().getZoom();
        WidgetParams params = controller.getParams();
        MapState ms = (MapState) action.getUserData();
        // Despite its name, outsideView starts true only when the zoom lies inside [minZoom,
        // maxZoom], where 0 means no bound: minZoom 12, maxZoom 0 and zoom 10 give false, so
        // nothing loads.
        boolean outsideView = (action.getMinZoom() == 0) || zoom >= action.getMinZoom();
        outsideView = outsideView && (action.getMaxZoom() == 0 || zoom <= action.getMaxZoom());
        // For zIndex 1 layers, visibility follows the zoom range and whether the controller
        // reports GPS buses at the screen centre; if either fails, the layer is hidden and not
        // reloaded.
        if (action.getZIndex() == 1) {
            WidgetLayer layer = controller.getLayerOverlay(action);
            if (layer != null) {
                if (action.getMinZoom() > zoom || (action.getMaxZoom() != 0 && action.getMaxZoom() < zoom)) {
                    layer.setVisible(false);
                    outsideView = false;
                } else {
                    layer.setVisible(true);
                }
            }
            if (!isGpsBusesAvailable()) {
                if (layer != null)
                    layer.setVisible(false);
                outsideView = false;
            }
        }
        // A reload happens when forced, when the action has never stored a MapState, or when the
        // view has left the stored area or changed zoom.
        if (outsideView
                && (forceUpdate || ms == null || isOutsideViewport(
                ms,
                center.x,
                center.y,
                zoom))) {
            // After zooming out below the stored zoom, a non-zIndex-1 layer is hidden until the
            // new data arrives.
            if ((ms != null) && (ms.zoom > zoom) && (action.getZIndex() != 1)) {
                WidgetLayer layer = controller.getLayerOverlay(action);
                if (layer != null) {
                    layer.setVisible(false);
                }
            }
            // The MapState that prepareRequest just placed in params becomes the action's
            // reference for the next isOutsideViewport test.
            action.setUserData(params.getMapState());
            loadLayer(controller, action);
        }
    }

    private boolean isGpsBusesAvailable() {
        if (screenCenter == null) {
            screenCenter = new ScreenPoint();
        }
        // The screen centre is converted with get23Point before the availability check.
        screenCenter.setX(getMapController().getWidth() / 2);
        screenCenter.setY(getMapController().getHeight() / 2);
        Point gp = getMapController().get23Point(screenCenter);
        return mapController.areGpsBusesAvailable((int) gp.x, (int)gp.y);
    }

    /**** WidgetHandler implementation ****/

    @Override
    public void onLayerObtained(WidgetEntry widgetEntry, String action) {
        Log.d(LOG_TAG, "onLayerObtained: "+widgetEntry+ " "+action);
        // The reply is routed by WidgetInfo and then by action name; if either is no longer found,
        // for example because the widget was closed meanwhile, the layer is dropped and only
        // logged.
        WidgetController widget = findWidget(widgetEntry.getInfo());
        if (widget != null) {
            WidgetSection replyAction = widget.getWidgetModel().findElement(action);
            if (replyAction != null) {
                widget.addLayer(replyAction, widgetEntry);
            } else {
                Log.e(LOG_TAG, "onLayerObtained: action not found: "+action);
            }
        } else {
            Log.e(LOG_TAG, "onLayerObtained: widget not found: " +
                    widgetEntry.getInfo()+" " +action);
        }
    }

    @Override
    public void onPublicTransportLayerObtained(GridWidget grid, String action) {
        Log.d(LOG_TAG, "onPublicTransportLayerObtained: "+grid + " "+action);
        // Same routing as onLayerObtained, but the grid becomes a vehicles layer.
        WidgetController widget = findWidget(grid.getInfo());
        if (widget != null) {
            WidgetSection replyAction = widget.getWidgetModel().findElement(action);
            if (replyAction != null) {
                widget.addVehiclesLayer(replyAction, grid);
            } else {
                Log.e(LOG_TAG, "onPublicTransportLayerObtained: action not found: "+action);
            }
        } else {
            Log.e(LOG_TAG, "onPublicTransportLayerObtained: widget not found: "+grid.getInfo()
                    +" "+action);
        }
    }

    @Override
    public void onConfigObtained(WidgetPayload payload) {
        Log.d(LOG_TAG, "onConfigObtained: "+payload);
        // The head of the queue is taken even when the payload is null, so a failed config still
        // uses up its pending entry.
        WidgetXml widgetXml = pendingConfigs.poll();
        if (widgetXml != null && payload != null) {
            WidgetController widget = new WidgetController(this, widgetXml, payload);

            // For the vehicles widget, each element's text gets the gpsbusses server prepended, so
            // server S and text t become "S/t".
            if (isVehiclesWidget(widgetXml)) {
                String gpsBusesServer = Downloader.getServer("gpsbusses");
                for (WidgetSection action : widget.getWidgetModel().getElements()) {
                    action.getValue().setText(String.format("%s/%s", gpsBusesServer, action.getValue().getText()));
                }
            }

            addWidget(widget, widgetXml.isStartVisualAction());
        }
    }

    @Override
    public void onDescriptionObtained(WidgetXml desc) {
        Log.d(LOG_TAG, "onDescriptionObtained: "+desc);
    }

    @Override
    public void onDescriptionsObtained(ArrayList<WidgetXml> descriptions) {
        Log.d(LOG_TAG, "onDescriptionObtained: "+descriptions);
        // A regular batch counts 1 toward the restore threshold of 3.
        widgetDescriptions.addAll(descriptions);
        descriptionBatches++;
        if (descriptionBatches == 3) {
            restoreOpenWidgets();
        }
    }

    @Override
    public void onCustomDescriptionsObtained(ArrayList<WidgetXml> descriptions) {
        Log.d(LOG_TAG, "onCustomDescriptionsObtained: "+descriptions);
        // For each custom description, at most one packed description with the same id and author
        // and a lower version is removed; the custom list is then appended whole, so openWidget,
        // which takes the first id match, finds the surviving packed entry before any custom one
        // that was not newer.
        for (WidgetXml newDesc : descriptions) {
            for (WidgetXml widgetDesc : widgetDescriptions) {
                if (widgetDesc.getWidgetId().equals(newDesc.getWidgetId()) &&
                        widgetDesc.getAuthor().equals(newDesc.getAuthor()) &&
                        newDesc.getWidgetVersion() > widgetDesc.getWidgetVersion()) {
                    Log.d(LOG_TAG, "Removing packed widget with new one: " + newDesc.getWidgetId()
                            + " version " +widgetDesc.getWidgetVersion() + " -> "
                            + newDesc.getWidgetVersion());
                    widgetDescriptions.remove(widgetDesc);
                    break;
                }
            }
        }
        widgetDescriptions.addAll(descriptions);
        descriptionBatches+=2;
        if (descriptionBatches == 3) {
            restoreOpenWidgets();
        }
    }

    @Override
    public void onError() {
        Log.d(LOG_TAG, "onError");
    }

    public ArrayList<WidgetXml> getWidgetDescriptions() {
        return widgetDescriptions;
    }

    private boolean isVehiclesWidget(WidgetXml desc) {
        // Both id and author must match, so a custom widget with the same id but another author is
        // not treated this way.
        return desc.getWidgetId().equals(WIDGET_VEHICLES) &&
                desc.getAuthor().equals(AUTHOR_NAME);
    }
    private boolean isClubUsersWidget(WidgetXml desc) {
        return desc.getWidgetId().equals(WIDGET_CLUBUSERS) &&
                desc.getAuthor().equals(AUTHOR_NAME);
    }

    public ArrayList<WidgetXml> getAvailableDescriptions() {
        // Vehicles show only when buses are available at the screen centre; club users are hidden
        // only when the server config is a GuidedDownloader with clubs disabled, and any other
        // config counts as enabled.
        boolean availableVehicles = isGpsBusesAvailable();
        boolean availableClubUsers = Downloader.serverConfig != null && Downloader.serverConfig instanceof GuidedDownloader ?
                ((GuidedDownloader) Downloader.serverConfig).clubsEnabled : true;
        ArrayList<WidgetXml> descriptions = new ArrayList<WidgetXml>();
        for (WidgetXml desc : widgetDescriptions) {
            boolean isAvailable = true;
            if (!availableVehicles && isVehiclesWidget(desc)) {
                isAvailable = false;
            }
            if (!availableClubUsers && isClubUsersWidget(desc)) {
                isAvailable = false;
            }
            if (isAvailable) {
                descriptions.add(desc);
            }
        }
        return descriptions;
    }
    public void handleShowLayers(final Intent intent) {
        // Ids to close are collected first, because closeWidget removes from widgetMap and the key
        // set cannot change during the loop.
        final List<String> visibleWidgets = intent.getStringArrayListExtra("key.visible_widgets");
        List<String> toClose = new ArrayList<String>();
        for (String key : widgetMap.keySet()) {
            if (!visibleWidgets.contains(key)) {
                toClose.add(key);
            }
        }
        for (String key : toClose) {
            closeWidget(key);
        }
        // Opening is posted to the map view's thread, and openWidget skips ids that are already
        // open, so widgets that stay listed are kept rather than reloaded.
        getMapController().getMapView().post(new Runnable() {
            @Override
            public void run() {
                for (String id : visibleWidgets) {
                    openWidget(id, true);
                }
            }
        });
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        // Codes 109 and 112 come from the web and intent actions started here and 110 is handled
        // the same way; each reply carries key, value and widget id, which setWebActionResult
        // checks for null.
        if ((requestCode == 109) || (requestCode == 112) ||
                (requestCode == 110)) {
            String key = data.getStringExtra("button.key");
            String value = data.getStringExtra("button.value");
            String widgetId = data.getStringExtra("button.widget_id");
            setWebActionResult(widgetId, key, value);
        }
        // This check is separate from the request codes, so any returned intent with this action
        // updates the visible widgets.
        if ("ru.yandex.yandxmaps.action.SHOW_LAYERS".equals(data.getAction())) {
            handleShowLayers(data);
        }
    }

    /**
     * Construct url from button's url and local parameters
     *
     * @param action widget action
     * @param params widget parameters
     * @return constructed url
     */
    public String buildWidgetUrl(WidgetSection action, WidgetParams params) {
        List<NamedCount> items = action.getItems();
        StringBuilder urlBuilder, paramBuilder = new StringBuilder();
        String result;
        // With no items, the action text is returned unchanged; otherwise "?" is appended,
        // followed by one "name=value" pair per item, joined by "&".
        if (items.size() > 0) {
            urlBuilder = new StringBuilder(action.getValue().getText()).
                    append(QUERY_MARK);
            for (NamedCount item : items) {
                paramBuilder.setLength(0);
                try {
                    // No separator is added straight after the "?", so the first pair that is kept
                    // follows it directly.
                    if (!urlBuilder.toString().endsWith(QUERY_MARK)) {
                        paramBuilder.append('&');
                    }
                    paramBuilder
                            .append(URLEncoder.encode(item.getName(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    continue;
                }
                String code = item.getCode();
                // A pair is appended only when the item has a non-empty code and the params hold a
                // non-empty value for that code; for example, text t with item a bound to value "1
                // 2" and item b with no code gives "t?a=1+2".
                if (code != null && code.length() > 0) {
                    String count = params.getParam(code);
                    if (count == null || count.length() <= 0) {
                        Log.w(LOG_TAG, "makeUrlWithParams: no value for: "+code);
                        continue;
                    }
                    try {
                        paramBuilder.append('=').append(
                                URLEncoder.encode(count, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        continue;
                    }
                    urlBuilder.append(paramBuilder);
                }
            }
            // If every item is dropped, the result is the text followed by a bare "?".
            result = urlBuilder.toString();
        } else {
            result = action.getValue().getText();
        }
        return result;
    }

    public ArrayList<String> getWidgetNames() {
        return new ArrayList<String>(widgetMap.keySet());
    }

    public void putActionParams(WidgetSection action, Intent intent, WidgetParams params) {
        String key, value;
        // Unlike buildWidgetUrl, which looks values up by item code, this uses the item name both
        // as the params key and as the extra name, and only non-empty values are added.
        for (NamedCount item : action.getItems()) {
            key = item.getName();
            if (key != null && key.length() > 0) {
                value = params.getParam(key);
                if (value != null && value.length() > 0) {
                    intent.putExtra(key, value);
                }
            }
        }
    }

    /**
     * These camera callbacks are required by OnMapListener and ignored here.
     */
    @Override
    public void onCameraCenterStateChanged(boolean arg0) {
    }

    @Override
    public void onCameraRotateModeChanged(int arg0) {
    }

    @Override
    public void onCameraAzimuthChanged(float arg0) {
    }

    public List<WidgetLayer> getAllLayers() {
        // Builds a new list in widget id order, so callers can change it without affecting the
        // widgets.
        List<WidgetLayer> result = new ArrayList<WidgetLayer>();
        if (widgetMap != null) {
            for (WidgetController widget : widgetMap.values()) {
                result.addAll(widget.getLayerOverlays());
            }
        }
        return result;
    }



}
