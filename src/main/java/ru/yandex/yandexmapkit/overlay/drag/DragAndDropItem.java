/*
 * Extends a map overlay item with drag bookkeeping that the drag overlay reads and writes: a
 * draggable flag, an idle or dragging state, and pixel offsets, so a lifted item can be shifted
 * while dragged and restored on drop.
 */
package ru.yandex.yandexmapkit.overlay.drag;

import android.graphics.drawable.Drawable;

import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;

import unnamed.Callback2;

@Callback2
public class DragAndDropItem extends OverlayItem {

    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;

    /**
     * Holds STATE_IDLE or STATE_DRAGGING; the setter accepts any int, and the overlay only lifts
     * items whose state is STATE_IDLE.
     */
    private int dragState = 0;
    private boolean dragable = false;
    private int dragOffsetX = 0;
    private int dragOffsetY = 0;

    public DragAndDropItem(GeoPoint point, Drawable drawable) {
        super(point, drawable);
    }

    public int getDragState() {
        return dragState;
    }

    public int getDragOffsetX() {
        return dragOffsetX;
    }

    public int getDragOffsetY() {
        return dragOffsetY;
    }

    @Callback2
    public boolean isDragable() {
        return dragable;
    }

    public void setDragState(int dragState) {
        this.dragState = dragState;
    }

    @Callback2
    public void setDragable(boolean dragable) {
        this.dragable = dragable;
    }

    public void setDragOffsetX(int dragOffsetX) {
        this.dragOffsetX = dragOffsetX;
    }

    public void setDragOffsetY(int dragOffsetY) {
        this.dragOffsetY = dragOffsetY;
    }

}
