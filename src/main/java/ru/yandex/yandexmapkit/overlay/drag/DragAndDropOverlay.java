/*
 * Moves map items by touch. A long press on a draggable idle item makes it the drag item, sets the
 * dragging flag and raises its drawn offset; scroll events then move it under the finger, and
 * touch-up drops it at the finger position less the lift and restores the offset. Item taps toggle
 * balloons or reach a listener, and a tap on empty map jumps the drag item there.
 */
package ru.yandex.yandexmapkit.overlay.drag;

import android.view.MotionEvent;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.ScreenPoint;
import ru.yandex.yandexmapkit.utils.Utils;

import unnamed.Callback2;
import unnamed.DragDropListener;

@Callback2
public class DragAndDropOverlay extends Overlay {

    /**
     * Extra lift in pixels above the finger; the constructor scales it by screen density, so
     * density 2 gives 80.
     */
    protected double dragOffset = 40;
    /**
     * Set by a successful long press and cleared in onUp; scroll and up events do nothing while it
     * is false.
     */
    private boolean dragging = false;
    private DragAndDropItem dragItem;
    private boolean dragEnabled = true;

    private float density = 1f;

    private DragDropListener clickListener;

    public DragAndDropOverlay(MapController mapController) {
        super(mapController);
        setPriority((byte) 124);
        // scale the drag offset with the screen density
        density = mapController.getContext().getResources().getDisplayMetrics().density;
        dragOffset *= density;
    }

    public void setClickListener(DragDropListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void clearOverlayItems() {
        super.clearOverlayItems();
        dragItem = null;
    }

    public void removeDragItem() {
        if (dragItem != null) {
            removeOverlayItem(dragItem);
            dragItem = null;
        }
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    /**
     * Only requests a repaint, so an item whose position or offset changed is redrawn.
     */
    private void hideBalloonIfShowingItem() {
        MapController mapController = getMapController();
        mapController.notifyRepaint();
    }

    @Override
    public boolean onLongPress(float x, float y) {
        boolean result = false;

        // SELECT ITEM ON THE SPOT -->
        DragAndDropItem item = null;

        // Stops at the first draggable idle item whose bounds hold the press; each draw-list entry
        // must be a DragAndDropItem or the cast throws.
        for (OverlayItem it : getPrepareDrawList()) {
            item = (DragAndDropItem) it;
            if (item.getPoint() != null) {
                if (item.isDragable() && (item.getDragState() == DragAndDropItem.STATE_IDLE) && Utils.isInRect(it.getRectBounds(), (int) x, (int) y)) {
                    break;
                }
            }
            // Reset after each miss, so item stays non-null after the loop only when break ran.
            item = null;
        }

        if (item != null) {
            setDragItem(item);
            dragging = true;
            // Lift is drawable height plus dragOffset minus the current offsets: height 50,
            // dragOffset 80, offsetCenterY 25 and offsetY 0 give 105, so offsetY becomes 105.
            int dragY = (item.getDrawable().getIntrinsicHeight() + (int) dragOffset - (item.getOffsetCenterY() + item.getOffsetY()));
            item.setDragState(DragAndDropItem.STATE_DRAGGING);
            item.setDragOffsetY(dragY);
            item.setOffsetY(item.getOffsetY() + item.getDragOffsetY());
            result = true;
            hideBalloonIfShowingItem();
        }
        // SELECT ITEM ON THE SPOT <--

        return result;
    }

    private boolean dragItemTo(float fromX, float fromY, float toX, float toY) {
        boolean result = false;
        // Returns true whenever dragging is set, even when no item moves.
        if (dragging) {
            DragAndDropItem item = getDragItem();
            if (item != null) {
                if (item.isDragable() && item.getDragState() == DragAndDropItem.STATE_DRAGGING) {
                    // Uses the finger point itself; the lift is subtracted only on the drop in
                    // onUp.
                    GeoPoint gp = getMapController().getGeoPoint(new ScreenPoint(toX, toY));
                    item.setGeoPoint(gp);
                    hideBalloonIfShowingItem();
                }
            }
            result = true;
        }
        return result;
    }

    @Override
    public boolean onScroll(float dX, float dY, float xFrom, float yFrom) {
        return dragItemTo(xFrom, yFrom, xFrom + dX, yFrom + dY);
    }

    @Callback2
    protected void onClickDragableItem(DragAndDropItem item) {
        if (clickListener != null) {
            clickListener.onDrop(item);
        } else {
            toggleBalloon(item);
        }
    }

    private void handleItemTap(float x, float y, OverlayItem overlayItem) {
        DragAndDropItem item = (DragAndDropItem) overlayItem;
        if (item != null) {
            if (item.isDragable()) {
                onClickDragableItem(item);
            } else {
                toggleBalloon(item);
            }
        }
    }

    private void toggleBalloon(DragAndDropItem item) {
        if (item != null && item.getBalloonItem() != null) {
            // Hides only when the shown balloon holds this item's balloon item and both are
            // visible; otherwise shows this item's balloon.
            if (mapController.getOverlayManager().getBalloon().getBalloonItem().equals(item.getBalloonItem())
                    && mapController.getOverlayManager().getBalloon().isVisible() && item.getBalloonItem().isVisible()) {
                mapController.hideBalloon();
            } else {
                mapController.showBalloon(item.getBalloonItem());
            }
        }
    }

    @Override
    public boolean onSingleTapUp(float x, float y) {
        boolean result = false;
        // An item hit wins; only a tap on empty map, with dragEnabled and a drag item, moves that
        // item there and calls onDragItemMoved.
        OverlayItem overlayItem = getItemAt(x, y);
        if (overlayItem != null) {
            handleItemTap(x, y, overlayItem);
            result = true;
        } else if (dragEnabled && dragItem != null) {
            GeoPoint gp = getMapController().getGeoPoint(new ScreenPoint(x, y));
            dragItem.setGeoPoint(gp);
            onDragItemMoved();
            result = true;
            hideBalloonIfShowingItem();
        }
        return result;
    }

    /**
     * Empty hook for subclasses; called after a tap moves the drag item, not after onUp.
     */
    public void onDragItemMoved() {
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        // Ends a drag on ACTION_UP only if the superclass did not handle the event; returns true
        // only in that case.
        if (!super.onTouchEvent(event)) {
            if (dragging && event.getAction() == MotionEvent.ACTION_UP) {
                onUp(event.getX(), event.getY());
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean onDown(float xFrom, float yFrom) {
        return (getDragItem() != null) || super.onDown(xFrom, yFrom);
    }

    @Override
    public boolean onUp(float x, float y) {
        boolean result = false;
        DragAndDropItem item = getDragItem();
        if (dragging && item != null) {
            if (item.isDragable() && (item.getDragState() == DragAndDropItem.STATE_DRAGGING)) {
                // Takes the geo point above the finger by the lift: finger y 500 with lift 105
                // gives the point under y 395.
                GeoPoint gp = getMapController().getGeoPoint(new ScreenPoint(x, y - item.getDragOffsetY()));
                item.setGeoPoint(gp);
                item.setDragState(DragAndDropItem.STATE_IDLE);
                int dragY = (item.getDrawable().getIntrinsicHeight() + (int) dragOffset - (item.getOffsetCenterY() + item.getOffsetY()));
                // Removes the lift so offsetY returns to its pre-drag value, 105 - 105 = 0.
                item.setOffsetY(item.getOffsetY() - item.getDragOffsetY());
                dragging = false;
                result = true;
                hideBalloonIfShowingItem();
            }
        }
        return result;
    }

    /**
     * Удаляет оверлейный итем.
     */
    @Override
    public void removeOverlayItem(OverlayItem overlayItem) {
        super.removeOverlayItem(overlayItem);
        if (overlayItem == dragItem) {
            dragItem = null;
        }
    }

    @Callback2
    public void setDragItem(DragAndDropItem dragItem) {
        // Argument must be non-null, as it is dereferenced at once; marks it draggable and sets
        // priority 126.
        this.dragItem = dragItem;
        this.dragItem.setDragable(true);
        this.dragItem.setPriority((byte) 126);
    }

    @Callback2
    public void clearDragItem() {
        // Only drops the reference; the item stays in the overlay with its drag state and offset.
        dragItem = null;
    }

    public DragAndDropItem getDragItem() {
        return dragItem;
    }
}
