/*
 * Keeps a layer of map items, narrows them on each frame to the ones inside the visible area plus
 * a margin, and answers touch gestures by hit-testing only those narrowed items. prepareDraw fills
 * prepareDrawItems and gives each kept item its screen point; getItemAt and the gesture handlers
 * read that list, so hit tests reflect the last prepareDraw call. Hiding, clearing or removing
 * items goes through the map controller's overlay manager and hides the shared balloon when it
 * shows one of this overlay's items. Overlays compare by priority, with higher priority first.
 */
package ru.yandex.yandexmapkit.overlay;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.balloon.BalloonItem;
import ru.yandex.yandexmapkit.overlay.balloon.BalloonOverlay;
import ru.yandex.yandexmapkit.utils.Point;
import ru.yandex.yandexmapkit.utils.ScreenPoint;
import ru.yandex.yandexmapkit.utils.Utils;

import unnamed.BitmapItemRenderer;
import unnamed.Callback2;
import unnamed.IdGenerator;

@Callback2
public class Overlay implements Comparable {

    /**
     * Base slack in pixels at density 1, added around the visible area so items just off-screen
     * are still prepared.
     */
    private final static int DEFAULT_MARGIN = 100;
    public MapController mapController;
    /**
     * Defaults to 0; compareTo orders overlays by this value, largest first.
     */
    private byte priority;
    private boolean visible = true;
    private final int overlayId = IdGenerator.next();
    /**
     * Full item list, changed only by add, remove and clear; readers get copies.
     */
    protected List<OverlayItem> items = new ArrayList<OverlayItem>();
    /**
     * Rebuilt by each prepareDraw call; it holds the visible, in-range items in reverse of their
     * order in items.
     */
    protected List<OverlayItem> prepareDrawItems = new ArrayList<OverlayItem>();

    /**
     * Scratch objects reused on every prepareDraw call, so no new rectangle or point is allocated
     * per frame.
     */
    private final Rect screenRect = new Rect();
    private final ScreenPoint screenPoint = new ScreenPoint();
    private IRender render;


    @Override
    public int compareTo(Object compfgfg98) {
        // The cast throws ClassCastException when the argument is not an Overlay.
        return comparePriority((Overlay) compfgfg98);
    }

    // Higher priority sorts first
    public int comparePriority(Overlay compfgfg98) {

        // Example: priorities 5 and 2 give -1, so the overlay with 5 is placed ahead; equal
        // priorities give 0.
        return (this.getPriority() > compfgfg98.getPriority()) ? -1 : (this.getPriority() < compfgfg98.getPriority()) ? 1 : 0;
    }

    public Overlay(MapController mapController) {
        this.mapController = mapController;
        // The one-argument constructor installs BitmapItemRenderer as the default renderer.
        this.render = new BitmapItemRenderer();
    }

    public Overlay(MapController mapController, IRender render) {
        this.render = render;
        this.mapController = mapController;
    }
    @Callback2
    public MapController getMapController() {
        return mapController;
    }

    @Callback2
    public byte getPriority() {
        return priority;
    }

    @Callback2
    public void setPriority(byte priority) {
        this.priority = priority;
    }

    @Callback2
    public boolean isVisible() {
        return visible;
    }

    @Callback2
    public void setVisible(boolean visible) {
        this.visible = visible;
        // Only hiding acts on the balloon; setting visible back to true does not show it again.
        if (!visible) {
            hideBalloonIfShowingItem();
        }
    }

    @Callback2
    public IRender getIRender() {
        return render;
    }

    @Callback2
    public void setIRender(IRender render) {
        this.render = render;
    }

    @Callback2
    public List<OverlayItem> getOverlayItems() {
        // A copy, so callers can add to or remove from the result without changing the overlay's
        // own list.
        return new ArrayList<OverlayItem>(items);

    }

    @Callback2
    public void addOverlayItem(OverlayItem item) {
        items.add(item);
    }

    @Callback2
    public void removeOverlayItem(OverlayItem item) {
        // Hides the balloon only when it is showing exactly this item, checked with equals, before
        // the item is dropped.
        if (mapController.getOverlayManager() != null) {
            BalloonOverlay balloon = mapController.getOverlayManager().getBalloon();
            if (balloon != null && balloon.isVisible()) {
                BalloonItem balloonItem = balloon.getBalloonItem();
                if (balloonItem != null && balloonItem.isVisible() && balloonItem.getOverlayItem().equals(item)) {
                    mapController.hideBalloon();
                }
            }
        }
        items.remove(item);
    }

    @Callback2
    public void clearOverlayItems() {
        // Must run before clear, because the check looks up the balloon's item in items and would
        // find nothing afterwards.
        hideBalloonIfShowingItem();
        items.clear();
    }

    private void hideBalloonIfShowingItem() {
        if (mapController != null && mapController.getOverlayManager() != null) {
            BalloonOverlay balloon = mapController.getOverlayManager().getBalloon();
            if (balloon != null && balloon.isVisible()) {
                BalloonItem balloonItem = balloon.getBalloonItem();
                if (balloonItem != null && balloonItem.isVisible() &&
                        items.contains(balloonItem.getOverlayItem())) {
                    mapController.hideBalloon();
                }
            }
        }
    }

    @Callback2
    public List<OverlayItem> prepareDraw() {
        // Cleared first, so an invisible overlay returns an empty list and later hit tests find no
        // item.
        prepareDrawItems.clear();
        if (!isVisible()) {
            return prepareDrawItems;
        }
        // The margin is scaled by Utils.getDensity of the context, so the slack is the same
        // physical size at any screen density.
        final int margin = (int) (Overlay.DEFAULT_MARGIN * Utils.getDensity(mapController.getContext()));
        final List<OverlayItem> items = getOverlayItems();
        final int width = mapController.getMapView().getWidth();
        final int height = mapController.getMapView().getHeight();
        // The four screen corners (0,0), (0,h), (w,h) and (w,0) are converted with get23Point;
        // taking min and max over all four gives a box in item-point units however the conversion
        // orients the corners.
        screenPoint.setX(0);
        screenPoint.setY(0);
        Point p0 = mapController.get23Point(screenPoint);
        screenPoint.setY(height);
        Point p1 = mapController.get23Point(screenPoint);
        screenPoint.setX(width);
        Point p2 = mapController.get23Point(screenPoint);
        screenPoint.setY(0);
        Point p3 = mapController.get23Point(screenPoint);
        // Converting the corner moved by the margin and subtracting p2 gives the margin in
        // item-point units for each axis.
        screenPoint.setX(width + margin);
        screenPoint.setY(height + margin);
        Point p22 = mapController.get23Point(screenPoint);
        int offsetX = (int) Math.abs(p2.x - p22.x);
        int offsetY = (int) Math.abs(p2.y - p22.y);
        // Example: with density 2 the margin is 200 px; if that maps to 400 units in x and 300 in
        // y, the box grows by 400 left and right and by 300 top and bottom.
        long x1 = Math.min(Math.min(p0.x, p1.x), Math.min(p3.x, p2.x)) - offsetX;
        long y1 = Math.min(Math.min(p0.y, p1.y), Math.min(p3.y, p2.y)) - offsetY;
        long x2 = Math.max(Math.max(p0.x, p1.x), Math.max(p3.x, p2.x)) + offsetX;
        long y2 = Math.max(Math.max(p0.y, p1.y), Math.max(p3.y, p2.y)) + offsetY;
        screenRect.set((int) x1, (int) y1, (int) x2, (int) y2);
        final int size = items.size();
        // Walks backwards, so prepareDrawItems ends up in reverse of the items order.
        for (int i = size - 1; i >= 0; i--) {
            // A failure on one item is printed and only that item is skipped; the rest of the
            // frame is still prepared.
            try {
                OverlayItem item = items.get(i);
                // Items without a drawable are skipped; item coordinates are cast to int to match
                // the int rectangle.
                if (item.isVisible() && item.getDrawable() != null &&
                        screenRect.contains((int) (item.getPoint().x), (int) (item.getPoint().y))) {
                    // Only kept items get a fresh screen point, which also marks their bounds for
                    // recomputation.
                    item.setScreenPoint(mapController.getScreenPoint(item.getPoint()));
                    prepareDrawItems.add(item);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return getPrepareDrawList();

    }

    @Callback2
    public void resume() {
    }

    @Callback2
    public void destroyed() {
    }


    @Callback2
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }

    @Callback2
    public boolean onSingleTapUp(float x, float y) {
        // A tap on the item whose balloon is already showing hides it; any other tap shows that
        // item's balloon. A hit returns true even when the item has no balloon, which consumes the
        // tap.
        OverlayItem item = getItemAt(x, y);
        boolean result = false;
        if (null != item) {
            if (null != item.getBalloonItem()) {
                if (item.getBalloonItem().equals(mapController.getOverlayManager().getBalloon().getBalloonItem()) &&
                        mapController.getOverlayManager().getBalloon().isVisible() &&
                        item.getBalloonItem().isVisible()) {
                    mapController.hideBalloon();
                } else {
                    mapController.showBalloon(item.getBalloonItem());
                }
            }
            result = true;
        }
        return result;
    }

    @Callback2
    public boolean onScroll(float v, float v2, float v3, float v4) {
        return false;
    }

    @Callback2
    public boolean onLongPress(float x, float y) {
        OverlayItem item = getItemAt(x, y);
        // Long press, down and up only report whether an item lies under the point, so the overlay
        // claims events over its items.
        return null != item;
    }

    @Callback2
    public boolean onDown(float x, float y) {
        OverlayItem item = getItemAt(x, y);
        return null != item;
    }

    @Callback2
    public boolean onUp(float x, float y) {

        OverlayItem item = getItemAt(x, y);

        return null != item;
    }

    @Callback2
    public boolean onDoubleTap(float x, float y) {
        return false;
    }

    @Callback2
    public boolean onTrackballEvent(MotionEvent motionEvent) {

        return false;
    }

    // Among the touched items, picks the one whose touch rect center is closest to the point
    protected OverlayItem getItemAt(float x, float y) {
        OverlayItem result = null;
        // The distance used is |dx| + |dy| from the touch rect's center. Example: touch at
        // (100,100), centers (110,100) and (95,98) give 10 and 7, so the second item wins. On a
        // tie the first item examined stays; since prepareDraw reversed the order, that is the one
        // earlier in items.
        List<OverlayItem> items = getPrepareDrawList();
        android.graphics.RectF currentRect = null;
        for (int i = items.size() - 1; i >= 0; i--) {
            OverlayItem item = items.get(i);
            if (item.getPoint() != null) {
                RectF itemRect = item.getRectBoundsTouch();
                // The touch coordinates are truncated to int before the containment test.
                if (itemRect.contains((int) x, (int) y)) {
                    if (result != null &&
                            (Math.abs(itemRect.centerX() - x) + Math.abs(itemRect.centerY() - y)
                                    <
                                    Math.abs(currentRect.centerX() - x) + Math.abs(currentRect.centerY() - y)
                            )) {
                        result = item;
                        currentRect = itemRect;
                    } else if (result == null) {
                        result = item;
                        currentRect = itemRect;
                    }
                }
            }

        }
        return result;
    }

    @Callback2
    protected List<OverlayItem> getPrepareDrawList() {
        // Returns a copy, so callers cannot change the list that hit tests use.
        return new ArrayList<OverlayItem>(prepareDrawItems);
    }

    @Callback2
    public int getId() {
        return overlayId;
    }

}
