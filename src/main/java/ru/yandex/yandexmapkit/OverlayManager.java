/*
 * Keeps the map's overlays in an id-keyed map sorted by the overlays' own ordering, and hands them
 * touch input and draw preparation in that order. The constructor always adds a hidden balloon
 * overlay and a location overlay. Adding re-sorts the map and resumes the overlay; removing
 * destroys it. Each touch handler stops at the first overlay that reports the event as handled, so
 * earlier overlays in the order take precedence.
 */
package ru.yandex.yandexmapkit;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ru.yandex.yandexmapkit.overlay.IRender;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.overlay.balloon.BalloonOverlay;

import unnamed.Callback2;
import unnamed.LocationOverlay;

@Callback2
public class OverlayManager {

    /**
     * Контролер карты. Используется для инициализации оверлеев после их создания.
     */
    private MapController mMapController;

    /**
     * Соответствие id и оверлея на карте.
     */
    private Map<Integer, Overlay> mMapOfOverlay;

    /**
     * Оверлей с информацией резервируется всегда.
     */
    private final BalloonOverlay mBalloon;

    /**
     * Оверлей с геолокацией.
     */
    private final LocationOverlay mMyLocation;

    /**
     * Создание оверлей менеджера.
     */
    public OverlayManager(MapController mapController) {
        this.mMapController = mapController;
        // Insertion order matters: iteration follows the order built by sortByValue.
        mMapOfOverlay = new LinkedHashMap<Integer, Overlay>();

        // The balloon starts hidden and, like the location overlay, goes through addOverlay so it
        // is sorted in and resumed.
        mBalloon = new BalloonOverlay(mapController);
        mBalloon.setVisible(false);
        addOverlay(mBalloon);

        mMyLocation = new LocationOverlay(mMapController);
        addOverlay(mMyLocation);
    }

    /**
     * Сортировка мапы по значению.
     */
    public Map<Integer, Overlay> sortByValue(Map<Integer, Overlay> map) {
        List list = new ArrayList(map.values());
        Collections.sort(list);
        Map<Integer, Overlay> result = new LinkedHashMap<Integer, Overlay>();
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            Overlay ov = (Overlay) it.next();
            result.put(ov.getId(), ov);
        }
        return result;
    }

    @Callback2
    public void addOverlay(Overlay overlay) {
        // An overlay with the same id replaces the old entry; destroyed is not called on the
        // replaced overlay.
        mMapOfOverlay.put(overlay.getId(), overlay);
        // The whole map is re-sorted on each add, so the order stays by value and not by add time.
        mMapOfOverlay = sortByValue(mMapOfOverlay);
        overlay.resume();
    }

    @Callback2
    public void removeOverlay(Overlay overlay) {
        // Removes whatever overlay is stored under this id, then destroys the overlay that was
        // passed in.
        mMapOfOverlay.remove(overlay.getId());
        overlay.destroyed();
    }

    @Callback2
    public List<Overlay> getOverlays() {
        // Returns a copy, so handlers can add or remove overlays while the callers below iterate.
        return new LinkedList<Overlay>(mMapOfOverlay.values());
    }

    @Callback2
    public Overlay getOverlay(int id) {
        return mMapOfOverlay.get(id);
    }

    /**
     * Returns true as soon as one overlay handles the tap; overlays later in the order never see
     * it. The other touch methods below follow the same rule.
     */
    public boolean onSingleTapUp(float x, float y) {
        for (Overlay overlay : getOverlays()) {
            if (overlay.onSingleTapUp(x, y)) {
                return true;
            }
        }
        return false;
    }

    public boolean onScroll(float dx, float dy, float x, float y) {
        for (Overlay overlay : getOverlays()) {
            if (overlay.onScroll(dx, dy, x, y)) {
                return true;
            }
        }
        return false;
    }

    public boolean onLongPress(float x, float y) {
        for (Overlay overlay : getOverlays()) {
            if (overlay.onLongPress(x, y)) {
                return true;
            }
        }
        return false;
    }

    public boolean onDown(float x, float y) {
        for (Overlay overlay : getOverlays()) {
            if (overlay.onDown(x, y)) {
                return true;
            }
        }
        return false;
    }

    public boolean onUp(float x, float y) {
        for (Overlay overlay : getOverlays()) {
            if (overlay.onUp(x, y)) {
                return true;
            }
        }
        return false;
    }

    public boolean onDoubleTap(float x, float y) {
        for (Overlay overlay : getOverlays()) {
            if (overlay.onDoubleTap(x, y)) {
                return true;
            }
        }
        return false;
    }

    public boolean onTrackballEvent(MotionEvent e) {
        for (Overlay overlay : getOverlays()) {
            if (overlay.onTrackballEvent(e)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Подготовка всему легенд к рисованию.
     *
     * @return Map of iRender objects
     */
    public Map<OverlayItem, IRender> prepareDraw() {
        // Maps each item to the renderer of the overlay that produced it. If two overlays return
        // the same item, the later renderer wins but the item keeps its first position.
        Map<OverlayItem, IRender> map = new LinkedHashMap<OverlayItem, IRender>();
        for (Overlay overlay : getOverlays()) {
            List<OverlayItem> legends = overlay.prepareDraw();
            for (OverlayItem legend : legends) {
                map.put(legend, overlay.getIRender());
            }
        }
        return map;
    }

    @Callback2
    public BalloonOverlay getBalloon() {
        return mBalloon;
    }

    @Callback2
    public LocationOverlay getMyLocation() {
        // Looks the overlay up by id instead of using mMyLocation, so it returns null once that id
        // has been removed.
        return (LocationOverlay) getOverlay(LocationOverlay.OVERLAY_ID);
    }

    public void resume() {
        // Iterates the live map, unlike the touch handlers, so overlays must not be added or
        // removed during resume or destroyed.
        for (Map.Entry<Integer, Overlay> entry : mMapOfOverlay.entrySet()) {
            Overlay overlay = entry.getValue();
            overlay.resume();
        }
    }

    public void destroyed() {
        for (Map.Entry<Integer, Overlay> entry : mMapOfOverlay.entrySet()) {
            Overlay overlay = entry.getValue();
            overlay.destroyed();
        }
    }
}
