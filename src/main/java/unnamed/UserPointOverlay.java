/*
 * Draws user-submitted map points, grouped by category, on a map overlay. It loads the category
 * catalog from a cached file or a bundled resource, and it asks the map's downloader to fetch
 * points for the visible categories. The map constructor loads categories either on a new thread
 * or on the caller's thread. It then, on the UI thread, requests the first download and registers
 * for map events, and later zoom gestures and map moves trigger refetches. Taps move one shared
 * balloon onto the tapped point, and tapping the balloon opens the point's card, whose result
 * comes back through onActivityResult2. Visibility per category is kept in default preferences as
 * deviations from each category's default and is reapplied whenever the category map is replaced.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.MapEvent;
import ru.yandex.yandexmapkit.OnMapListener;
import ru.yandex.yandexmapkit.map.GeoCode;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.overlay.balloon.BalloonItem;
import ru.yandex.yandexmapkit.overlay.balloon.OnBalloonListener;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.Point;
import ru.yandex.yandexmapt.MapActivity;
import ru.yandex.yandexmapt.MapApplication;
import ru.yandex.yandexmapt.R;
import ru.yandex.yandexmapt.userspoints.AddingUserPointModel;
import ru.yandex.yandexmapt.userspoints.UserPointOverlayItem;
import ru.yandex.yandexmapt.userspoints.UserPointsCardAcivity;
import ru.yandex.yandexmapt.userspoints.UserPointsComment;

public class UserPointOverlay extends Overlay implements ActivityResultListener, UserPointsListener, Runnable, OnMapListener, OnBalloonListener {

    private static final String DIR_NAME = "yandexmaps";
    private static final String ICONS_DIR_NAME = "icons";
    private static final String CATLIST_FILE_NAME = "catlist.xml";
    public static final String OVERLAY_PREFS_KEY = "ru.yandex.yandexmapt.userspoints.overlay";
    public static final String ACTION_CLEAR = "ru.yandex.yandexmapt.CLEAR";
    /**
     * Overlay id from IdGenerator, fixed once per process and returned by getId.
     */
    public static final int overlayId2 = IdGenerator.next();
    public static final String ACTION_EDIT_POINT_BY_MAP = "ru.yandex.yandexmapt.action.USER_POINT_EDIT_POINT_BY_MAP";
    /**
     * Request code passed to startActivityForResult when the card is opened from a balloon.
     */
    public static final int REQUEST_EDIT_POINT = 1;

    public static boolean sDebugEnabled = false;

    public static boolean sSkipLoad = false;

    /**
     * Holds the icons version reported by the category parser after a successful parse.
     */
    private int selectionMode = 0;

    private String selectedPoint;

    private int pendingZoom;

    private String iconsDir;

    private float density;

    private boolean highDensity;

    /**
     * Map position, with pixel coordinates and zoom, that gates drawing in prepareDraw and
     * refetching on map move.
     */
    private MapPosition focusPoint;

    private long focusTime;

    /**
     * Загрузчик точек
     */
    UserPointsDownloader pointStore;

    /**
     * Категории по id типа
     */
    private HashMap<Integer, UserPointsCategoryOverlay> categories = new HashMap<Integer, UserPointsCategoryOverlay>();

    /**
     * Refresh and retry intervals in milliseconds, only exposed through getters and setters here:
     * 120000 is 2 minutes, 720000 is 12 minutes and 5000 is 5 seconds.
     */
    private int minRefreshMs = 120000;

    private int maxRefreshMs = 720000;

    private int retryDelayMs = 5000;

    /**
     * zoomGestureActive, zoomAtGestureStart and zoomDelta track one zoom gesture between its start
     * and end events, so a single refetch runs per gesture instead of one per step.
     */
    private boolean zoomGestureActive = false;

    private int zoomAtGestureStart;

    private int zoomDelta;

    public boolean userToggled = false;

    /**
     * Last visibility string read from or written to preferences.
     */
    private String visibilityPrefs;

    private MapActivity activity;

    private UserPointCommentsManager cardLoader;

    /**
     * The one balloon shared by every point; a tap moves it from item to item rather than creating
     * a new one.
     */
    UserPointBalloonItem balloon;

    Context context;

    /**
     * Context-only variant with no map controller, point store, card loader or balloon.
     * reloadVisibility runs first on the still-empty category map, so it only reads the
     * preference. loadCategories then fills the map through setCategories, which applies the saved
     * visibility.
     */
    public UserPointOverlay(Context pContext) {
        super(null);
        initDisplay(pContext);
        reloadVisibility();
        loadCategories();
    }

    /**
     * Map-bound variant. The balloon starts at 0,0 and is repositioned on the first tap. When
     * skipLoad is false, the category load runs through run() on a new thread.
     */
    public UserPointOverlay(MapController pMapController, MapActivity activity2, boolean skipLoad) {
        super(pMapController);
        // Priority 20 among the map's overlays.
        this.setPriority((byte) 20);
        this.activity = activity2;
        pointStore = new UserPointsDownloader(this);
        cardLoader = new UserPointCommentsManager(this.activity, this);
        initDisplay(pMapController.getContext());
        reloadVisibility();
        balloon = new UserPointBalloonItem(getMapController().getContext(), new GeoPoint(0.0, 0.0));
        balloon.setOnBalloonListener(this);
        // true loads on the calling thread, false on a background thread
        if (skipLoad) {
            startDataLoad();
        } else {
            new Thread(this).start();
        }
    }

    /**
     * Caches the display density; highDensity is true for any density above 1, for example 1.5 or
     * 2.0.
     */
    private void initDisplay(Context pContext) {
        context = pContext;
        density = context.getResources().getDisplayMetrics().density;
        highDensity = density > 1;
    }

    @Override
    public void run() {
        Log.w("UserPoiontOverlay", "initData addMapListener 1");
        startDataLoad();
    }

    /**
     * Loads categories on the current thread, then posts the first download request and the
     * map-listener registration to the UI thread. Request code 3 is used when loading failed and 2
     * when it succeeded. Without a map controller, as in the context-only constructor, nothing is
     * posted and no listener is added.
     */
    public void startDataLoad() {
        final boolean loaded = loadCategories();
        if (getMapController() != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!loaded) {
                        getMapController().getDownloader().downloadProccess(pointStore, 3);
                    } else {
                        getMapController().getDownloader().downloadProccess(pointStore, 2);
                    }
                    Log.w("UserPoiontOverlay", "initData addMapListener 2");
                    getMapController().addMapListener(UserPointOverlay.this);
                }
            });
        }
    }

    public UserPointsDownloader getPointStore() {
        return pointStore;
    }

    @Override
    public int getId() {
        return overlayId2;
    }

    @Override
    public void onMapActionEvent(MapEvent mapEvent) {
        // Events 4 and 7 open a zoom gesture, and only the first of them records the starting
        // zoom. Events 6 and 9 close it and apply the change.
        int msg = mapEvent.getMsg();
        switch (msg) {
            case 4:
            case 7:
                if (!zoomGestureActive) {
                    zoomAtGestureStart = getMapController().getMapModel().getPosition().zoom;
                    zoomGestureActive = true;
                }
                break;

            case 6:
            case 9:
                if (zoomGestureActive) {
                    applyZoomChange();
                    zoomGestureActive = false;
                }
                break;

            case 3:
                // refresh unless the focus point is still inside the visible rect
                if (this.getFocusPoint() == null) {
                    downloadSelected();
                } else {
                    final MapPosition focusPoint = getFocusPoint();
                    // Corner 0 is taken as the top-left and corner 1 as the bottom-right in
                    // pixels. For example, with corners (0,0) and (480,800), a focus point at
                    // x=500 lies outside the rectangle, so points are refetched.
                    Point[] cornersXY = getMapController().getMapModel().getBoundingRectXY(false);
                    if (focusPoint.pointX < cornersXY[0].x || focusPoint.pointX > cornersXY[1].x
                            || focusPoint.pointY < cornersXY[0].y || focusPoint.pointY > cornersXY[1].y) {
                        downloadSelected();
                    }
                }

                break;

        }
    }

    /**
     * Refetches only when the zoom actually changed during the gesture. For example, a start zoom
     * of 12 and an end zoom of 14 give a delta of -2, which triggers a download and a repaint,
     * while a delta of 0 does nothing.
     */
    public void applyZoomChange() {
        zoomDelta = zoomAtGestureStart - getMapController().getMapModel().getPosition().zoom;
        if (zoomDelta != 0) {
            downloadSelected();
            getMapController().notifyRepaint();
        }
    }

    @Override
    public void onBalloonViewClick(BalloonItem pBalloonItem, View pView) {
        mapController.hideBalloon();

        final GeoPoint location = getUserLocation();
        final OverlayItem overlayItem = pBalloonItem.getOverlayItem();

        if (activity != null) {
            final Intent intent = new Intent(ACTION_EDIT_POINT_BY_MAP).setClass(activity, UserPointsCardAcivity.class);
            intent.putExtra("userpoint", (UserPointOverlayItem) overlayItem);
            if (location != null) {
                intent.putExtra("userpointlocation", location);
            }
            activity.startActivityForResult(intent, REQUEST_EDIT_POINT);
        } else {
            Intent intent = new Intent(ACTION_EDIT_POINT_BY_MAP).setClass(mapController.getContext(), UserPointsCardAcivity.class);
            intent.putExtra("userpoint", (UserPointOverlayItem) overlayItem);
            if (location != null) {
                intent.putExtra("userpointlocation", location);
            }
            mapController.getContext().startActivity(intent);
        }
    }

    /**
     * Returns the fix's offsetX and offsetY as a point, or null while the fix reports isReversing;
     * callers then leave the location extra out.
     */
    private GeoPoint getUserLocation() {
        final LocationFix locationFix = mapController.getLocationManager().getLocation();
        if (!locationFix.isReversing()) {
            return new GeoPoint(locationFix.offsetX, locationFix.offsetY);
        }
        return null;
    }

    @Override
    public void onBalloonHide(BalloonItem pBalloonItem) {

    }

    @Override
    public void onBalloonShow(BalloonItem pBalloonItem) {

    }

    @Override
    public void onBalloonAnimationStart(BalloonItem pBalloonItem) {

    }

    /**
     * Comments are requested only once the balloon finishes animating, and only for items of
     * category 6 (see updateCardFor).
     */
    @Override
    public void onBalloonAnimationEnd(BalloonItem pBalloonItem) {
        updateCardFor((UserPointOverlayItem) pBalloonItem.getOverlayItem());
        if (activity != null) {
            activity.onBalloonShown();
        }
    }

    @Override
    public List<OverlayItem> prepareDraw() {

        // Both lists are rebuilt on every draw, so a hidden overlay returns an empty list.
        items.clear();
        prepareDrawItems.clear();

        if (!isVisible()) {
            return getPrepareDrawList();
        }

        // Рисуем События
        final int curZoom = getMapController().getMapModel().getPosition().zoom;
        // Nothing is drawn until a focus point exists and the current zoom is at least the focus
        // zoom. For example, a focus zoom of 15 against a current zoom of 13 gives 2 > 0, so
        // points stay hidden. A balloon open on a user point is also closed, so it does not float
        // over a point that is no longer drawn.
        if (focusPoint == null || focusPoint.zoom - curZoom > 0 || getCategoryList() == null) {

            if (mapController.getOverlayManager().getBalloon().isVisible()) {
                final OverlayItem item = mapController.getOverlayManager().getBalloon().getBalloonItem().getOverlayItem();
                if (item instanceof UserPointOverlayItem) {
                    mapController.hideBalloon();
                }
            }

        } else {
            // Делаем prepareDraw для всех категорий
            for (UserPointsCategoryOverlay category : getCategoryList()) {
                items.addAll(category.prepareDraw());
            }
        }
        // The drawn items are copied into prepareDrawItems, which backs the returned draw list.
        prepareDrawItems.addAll(items);
        return getPrepareDrawList();
    }


    @Override
    public boolean onSingleTapUp(float x, float y) {
        OverlayItem item = getItemAt(x, y);
        if (item != null) {
            final UserPointOverlayItem userPointOverlayItem = (UserPointOverlayItem) item;
            if (null != balloon.getOverlayItem()) {
                // Tapping the point that already owns the visible balloon closes it; otherwise the
                // balloon is shown again, with its position and texts left as set before.
                if (balloon.getOverlayItem().equals(userPointOverlayItem)) {
                    if (mapController.getOverlayManager().getBalloon().getBalloonItem().equals(
                            ((UserPointOverlayItem) userPointOverlayItem).getBalloonItem())
                            && mapController.getOverlayManager().getBalloon().isVisible()
                            && ((UserPointOverlayItem) userPointOverlayItem).getBalloonItem().isVisible()) {
                        mapController.hideBalloon();
                    } else {
                        ((UserPointOverlayItem) item).setBalloonItem(balloon);
                        mapController.showBalloon(((UserPointOverlayItem) item).getBalloonItem());
                    }
                } else {
                    // The balloon is detached from the previous item before being moved, so only
                    // one item refers to it at a time.
                    balloon.getOverlayItem().setBalloonItem(null);
                    ((UserPointOverlayItem) item).setBalloonItem(balloon);
                    balloon.setGeoPoint(((UserPointOverlayItem) item).getGeoPoint());
                    balloon.setTexts(((UserPointOverlayItem) item).getTitle(), ((UserPointOverlayItem) item).getDescription());
                    mapController.showBalloon(((UserPointOverlayItem) item).getBalloonItem());
                }
            } else {

                ((UserPointOverlayItem) item).setBalloonItem(balloon);

                balloon.setGeoPoint(((UserPointOverlayItem) item).getGeoPoint());
                balloon.setTexts(((UserPointOverlayItem) item).getTitle(), ((UserPointOverlayItem) item).getDescription());
                mapController.showBalloon(((UserPointOverlayItem) item).getBalloonItem());
            }

            // Reports the selection as an analytics event with the category name and the point
            // key.
            final int type = ((UserPointOverlayItem) item).getCategory();
            final String id = ((UserPointOverlayItem) item).getPointKey();
            MapApplication.sendEvent("map.select-road-alert", new HashMap<String, String>() {
                {
                    put("type", UserPointsCategoryOverlay.getCategoryName(type));
                    put("id", id);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Only category 6 has comments fetched, and the result arrives through onUserPointSelected.
     * cardLoader must still be set, so releaseCardLoader should come last.
     */
    public void updateCardFor(UserPointOverlayItem item) {
        if (item.getCategory() == 6) {
            cardLoader.fetchComments(item);
        }
    }

    /**
     * Replaces rather than appends: existing items are cleared first.
     */
    public void setOverlayItems(Collection<? extends OverlayItem> overlayItems) {
        clearOverlayItems();
        items.addAll(overlayItems);
    }

    /**
     * Runs at most until it succeeds. The ACTION_CLEAR flag becomes true when no cached catalog
     * exists or its delete succeeds. A failed delete stores false, so the next load tries again.
     * iconsDir must already be set, which loadCategories does before calling it.
     */
    public void clearCatalogFile() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isDone = pref.getBoolean(UserPointOverlay.ACTION_CLEAR, false);
        if (!isDone) {
            File catfile = new File(iconsDir + CATLIST_FILE_NAME);
            isDone = true;
            if (catfile.exists()) {
                isDone = catfile.delete();
            }
            SharedPreferences.Editor ed = pref.edit();
            ed.putBoolean(UserPointOverlay.ACTION_CLEAR, isDone);
            ed.commit();
        }

    }

    /**
     * Returns false when the context is null. Otherwise it ensures the icons directory exists,
     * applies the one-time clear, and tries the cached catalog. It falls back to the bundled
     * catalog when the cache is missing, unreadable, or has no icon on its first category.
     */
    public boolean loadCategories() {

        boolean result = false;
        if (context != null) {
            String path = context.getDir(DIR_NAME, Context.MODE_WORLD_READABLE).getAbsolutePath() + File.separatorChar + ICONS_DIR_NAME + File.separatorChar;
            File fpath = new File(path);
            if (!fpath.exists()) {
                fpath.mkdir();
            }
            iconsDir = path;

            clearCatalogFile();
            result = loadCatalogFromFile();

            // Only the first value in HashMap iteration order is checked, so one icon-less
            // category stands for the whole cached catalog.
            if (getCategoryList() != null && getCategoryList().size() > 0 && getCategoryList().iterator().hasNext() && ((UserPointsCategoryOverlay) getCategoryList().iterator().next()).getIcon() == null) {
                result = false;
            }

            if (!result) {
                try {
                    InputStream is = context.getResources().openRawResource(R.raw.default_points_catlist);
                    UserPointCategoriesParser parser = new UserPointCategoriesParser(context);
                    // A parse exception leaves result false, so the method reports failure and the
                    // current categories stay in place.
                    result = parser.parse(is);
                    if (result) {
                        setSelectionMode(parser.getIconsVersion());
                        setCategories(parser.getCategories());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return result;
    }

    /**
     * Returns false when the file is absent or parsing fails. The stream is closed in finally
     * whatever the outcome, and close errors are ignored.
     */
    private boolean loadCatalogFromFile() {
        File catfile = new File(iconsDir + CATLIST_FILE_NAME);
        boolean result = false;
        if (catfile.exists()) {
            InputStream is = null;
            try {
                UserPointCategoriesParser parser = null;
                try {
                    is = new FileInputStream(catfile);
                    parser = new UserPointCategoriesParser(context);
                    result = parser.parse(is);
                    if (result) {
                        setSelectionMode(parser.getIconsVersion());
                        setCategories(parser.getCategories());
                    }
                } catch (FileNotFoundException fnfe) {
                    fnfe.printStackTrace();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns quietly until loadCategories has set iconsDir, or when there is no data. The written
     * file is what the next loadCategories reads first.
     */
    public void saveCatalog(byte[] data, int version) {
        if (iconsDir == null || data == null) {
            return;
        }
        try {
            writeFile(data, CATLIST_FILE_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * FileOutputStream truncates any previous contents, so the catalog is overwritten, not
     * appended. Write errors still propagate after the stream is closed.
     */
    private void writeFile(byte[] data, String fileName) throws IOException {
        File outputFile = new File(iconsDir + fileName);
        outputFile.createNewFile();
        OutputStream os = null;
        try {
            os = new FileOutputStream(outputFile);
            os.write(data);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public int getSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(int mode) {
        selectionMode = mode;
    }

    public boolean isHighDensity() {
        return highDensity;
    }

    public float getDensity() {
        return density;
    }

    /**
     * Sends no request when no category is visible or the overlay is hidden. The request, code 1,
     * is posted to the UI thread, so callers may be on any thread, but the activity must be set.
     */
    public void downloadSelected() {
        final String visibleCategoryIds = getVisibleCategoryIds();
        if (visibleCategoryIds == null || visibleCategoryIds.length() == 0) {
            return;
        }
        if (!isVisible()) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMapController().getDownloader().downloadProccess(pointStore, 1);
            }
        });

    }

    public int getMinRefreshMs() {
        return minRefreshMs;
    }

    public void setMinRefreshMs(int minRefreshMs) {
        this.minRefreshMs = minRefreshMs;
    }

    public int getMaxRefreshMs() {
        return maxRefreshMs;
    }

    public void setMaxRefreshMs(int maxRefreshMs) {
        this.maxRefreshMs = maxRefreshMs;
    }

    public int getRetryDelayMs() {
        return retryDelayMs;
    }

    public void setRetryDelayMs(int retryDelayMs) {
        this.retryDelayMs = retryDelayMs;
    }


    public String getSelectedPoint() {
        return selectedPoint;
    }

    public void setSelectedPoint(String selectedPoint) {
        this.selectedPoint = selectedPoint;
    }

    public MapPosition getFocusPoint() {
        return focusPoint;
    }

    /**
     * Also stamps the wall-clock time of the change in focusTime.
     */
    public void setFocusPoint(MapPosition focusPoint) {
        this.focusPoint = focusPoint;
        focusTime = System.currentTimeMillis();
    }

    public Collection<UserPointsCategoryOverlay> getCategoryList() {
        return categories.values();
    }

    /**
     * Looks up a category by its type id and returns null for an unknown type.
     */
    public UserPointsCategoryOverlay getCategory(int typeFrom) {
        return categories != null ? categories.get(typeFrom) : null;
    }

    /**
     * Replaces the whole map rather than merging, then reattaches every category and reapplies
     * saved visibility.
     */
    public void setCategories(HashMap<Integer, UserPointsCategoryOverlay> categories) {
        this.categories = categories;
        reloadVisibility();
    }

    public void reloadVisibility() {
        // Проставляем видимость сохраненную в префах
        visibilityPrefs = PreferenceManager.getDefaultSharedPreferences(context).getString(OVERLAY_PREFS_KEY, null);
        for (UserPointsCategoryOverlay catOverlay : categories.values()) {
            catOverlay.attachTo(this);
            if (visibilityPrefs != null) {
                if (catOverlay.isDefaultVisible()) {
                    // The saved string is a comma list of deviations from each category's default:
                    // "-7," hides a default-visible type 7, "12," shows a non-default type 12.
                    // Matching compares whole entries, so type 1 does not match an entry for 12 or -12.
                    if (containsEntry(visibilityPrefs, "-" + String.valueOf(catOverlay.getTypeId()))) {
                        catOverlay.setVisible(false);
                    } else {
                        catOverlay.setVisible(true);
                    }
                } else {
                    if (containsEntry(visibilityPrefs, String.valueOf(catOverlay.getTypeId()))) {
                        catOverlay.setVisible(true);
                    } else {
                        catOverlay.setVisible(false);
                    }
                }
            }
        }
    }

    /**
     * Exact token match after splitting on commas. String.split drops the trailing empty token
     * that the trailing comma would produce.
     */
    private static boolean containsEntry(String prefs, String entry) {
        for (String token : prefs.split(",")) {
            if (token.equals(entry)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes only the categories that differ from their default, so those left at default follow
     * any later change of default. For example, a default-visible type 7 that is hidden and a
     * non-default type 12 that is shown give "-7,12,", in HashMap iteration order. commit writes
     * synchronously.
     */
    public void saveVisibility() {

        StringBuffer sb = new StringBuffer();
        for (UserPointsCategoryOverlay catOverlay : categories.values()) {
            if (catOverlay.isVisible() && !catOverlay.isDefaultVisible()) {
                sb.append(catOverlay.getTypeId()).append(",");
            } else if (!catOverlay.isVisible() && catOverlay.isDefaultVisible()) {
                sb.append("-").append(catOverlay.getTypeId()).append(",");
            }
        }
        visibilityPrefs = sb.toString();
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context).edit();
        ed.putString(OVERLAY_PREFS_KEY, visibilityPrefs);
        ed.commit();
    }

    /**
     * After handing the point to the store, it forces the point's category and the whole overlay
     * visible so the new point can be drawn, persisting each change it makes.
     */
    public void addUserPoint(AddingUserPointModel pointModel) {
        pointStore.addPoint(pointModel);
        UserPointsCategoryOverlay category = getCategory(pointModel.getType());
        if (category != null && !category.isVisible()) {
            category.setVisible(true);
            saveVisibility();
        }
        if (!isVisible()) {
            setVisible(true);
            SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context).edit();
            ed.putBoolean("ru.yandex.yandexmapt.USERPOINTS_VISIBILITY", true);
            ed.commit();
        }
    }

    public int getPendingZoom() {
        return pendingZoom;
    }

    public void setPendingZoom(int pendingZoom) {
        this.pendingZoom = pendingZoom;
    }

    /**
     * Comma-joined ids with no trailing comma, for example "3,7". It is empty when nothing is
     * visible, which downloadSelected treats as nothing to fetch.
     */
    public String getVisibleCategoryIds() {
        StringBuilder sb = new StringBuilder();
        for (UserPointsCategoryOverlay category : getCategoryList()) {
            if (category.isVisible()) {
                if (sb.length() != 0) {
                    sb.append(",");
                }
                sb.append(category.getTypeId());
            }
        }
        return sb.toString();
    }

    public void showMessage(int textId) {
        final String text = context.getString(textId);
        showToast(text);
    }

    /**
     * Posted to the map view so it can be called off the UI thread; the application context is
     * used for the toast.
     */
    public void showToast(final String text) {
        getMapController().getMapView().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent intent) {
        // Any other action, or none (a widget page's answer), is ignored.
        final String action = intent.getAction();
        // After the card closes, the returned point is passed to the store's vote and the visible
        // points are refetched.
        if (ACTION_EDIT_POINT_BY_MAP.equals(action)) {
            UserPointOverlayItem userPoint = (UserPointOverlayItem) intent.getParcelableExtra("userpoint");
            if (userPoint != null) {
                pointStore.vote(userPoint);
            }
            downloadSelected();
        }
    }

    @Override
    public void onCameraCenterStateChanged(boolean b) {

    }

    @Override
    public void onCameraRotateModeChanged(int i) {

    }

    @Override
    public void onCameraAzimuthChanged(float v) {

    }

    @Override
    public void onGeoCodeSelected(GeoCode geoCode) {

    }

    /**
     * Runs on the UI thread. It updates the balloon's description only when the balloon still
     * shows this item, setting it to the comment count: for example "3" for three comments, or "0"
     * when the list is null. It repaints either way.
     */
    @Override
    public void onUserPointSelected(final UserPointOverlayItem item) {
        // provide added comments to the balloon
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (balloon != null && balloon.getOverlayItem().equals(item)) {
                    ArrayList<UserPointsComment> comments = item.getComments();
                    int commentCount = comments != null ? comments.size() : 0;
                    balloon.setDescription(Integer.toString(commentCount));
                }
                mapController.notifyRepaint();
            }
        });
    }

    @Override
    public void hideBalloonIfShowingItem() {

    }

    /**
     * Cancels pending comment downloads and drops the loader; after this, updateCardFor on a
     * category-6 item has no loader to call.
     */
    public void releaseCardLoader() {
        if (cardLoader != null) {
            cardLoader.cancelDownloads();
            cardLoader = null;
        }
    }

}
