/*
 * A map marker: its GeoPoint is converted once into a point through CoordConversion, and its
 * drawable and offsets determine where it sits on screen. Overlay.prepareDraw assigns the screen
 * point; getRectBounds caches the drawable's screen rectangle until a setter marks it stale, and
 * getRectBoundsTouch widens that rectangle by touchScale for hit tests. An attached BalloonItem is
 * kept in step with the position and offsets. Items compare by priority, then screen Y, then
 * sortKey, in ascending order.
 */
package ru.yandex.yandexmapkit.overlay;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import ru.yandex.yandexmapkit.overlay.balloon.BalloonItem;
import ru.yandex.yandexmapkit.utils.CoordConversion;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.Point;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

import unnamed.Callback2;

@Callback2
public class OverlayItem implements Comparable {
    protected Drawable drawable;
    protected GeoPoint geoPoint;
    protected Point point;
    protected ScreenPoint screenPoint;
    protected boolean visible = true;
    protected byte priority = 0;
    protected int offsetY = 0;
    protected int offsetX = 0;
    /**
     * Cached screen rectangle, recomputed only while rectStale is set.
     */
    protected RectF rectBounds = new android.graphics.RectF();

    protected byte sortKey = 0;

    private BalloonItem balloonItem;

    /**
     * -1 means unknown size, which is also what Drawable.getIntrinsicWidth and getIntrinsicHeight
     * return when a drawable has no intrinsic size.
     */
    private int drawableWidth = -1;
    private int drawableHeight = -1;

    /**
     * Set to half the drawable size, so the screen point lands at the drawable's center.
     */
    private int offsetCenterY = 0;
    private int offsetCenterX = 0;
    /**
     * Starts true, so the first getRectBounds call computes the rectangle.
     */
    private boolean rectStale = true;

    private RectF rectBoundsTouch = new RectF();
    /**
     * Each side of the touch rect moves out by this fraction of its width or height. Example:
     * 40x60 grows by 8 and 12 per side, giving 56x84.
     */
    private float touchScale = 0.2f;

    @Override
    public int compareTo(Object compfgfg98) {
        return compareItems((OverlayItem) compfgfg98);
    }

    // Sort key packs priority (high bits), scaled screen Y (middle bits) and sortKey (low bits)
    public int compareItems(OverlayItem compfgfg98) {
        int geoHeightFactor = 8;
        // Priority sits at bit 40 and up, screen Y times 100000 is shifted left by 8, and sortKey
        // fills the low bits. Example: priority 1, Y 2.5, sortKey 3 gives (1 << 40) | (250000 <<
        // 8) | 3. A null screen point leaves the Y bits zero.
        long l1 = (long) this.priority << 40 | this.sortKey;
        if (this.screenPoint != null) {
            l1 |= (long) (this.screenPoint.getY() * 100000) << geoHeightFactor;
        }
        long l12 = (long) compfgfg98.priority << 40 | compfgfg98.sortKey;
        if (compfgfg98.screenPoint != null) {
            l12 |= (long) (compfgfg98.screenPoint.getY() * 100000) << geoHeightFactor;
        }

        // Ascending, so lower priority, and then items higher on screen, come first.
        return (l1 < l12) ? -1 : (l1 > l12) ? 1 : 0;

    }

    @Callback2
    public OverlayItem(GeoPoint geoPoint, Drawable drawable) {
        this.geoPoint = geoPoint;
        // The screen point stays null until Overlay.prepareDraw sets it.
        this.point = CoordConversion.toXY(this.geoPoint, null);
        this.setDrawable(drawable);
    }

    @Callback2
    public boolean isVisible() {
        return visible;
    }

    @Callback2
    public void setVisible(boolean visible) {
        this.visible = visible;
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
    public GeoPoint getGeoPoint() {
        return geoPoint;
    }

    @Callback2
    public void setGeoPoint(GeoPoint geoPoint) {
        this.geoPoint = geoPoint;
        // Only the map point is refreshed here; the screen point changes on the next prepareDraw.
        this.point = CoordConversion.toXY(this.geoPoint, null);
        if (getBalloonItem() != null) {
            getBalloonItem().setGeoPoint(geoPoint);
        }
    }

    @Callback2
    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        if (this.drawable != null) {
            this.drawableWidth = this.drawable.getIntrinsicWidth();
            this.drawableHeight = this.drawable.getIntrinsicHeight();
            // Center offsets are reset only when both sizes are known; otherwise earlier offsets
            // stay. Example: 32x48 gives offsets 16 and 24.
            if ((drawableWidth != -1) && (drawableHeight != -1)) {
                this.offsetCenterX = drawableWidth >> 1;
                this.offsetCenterY = drawableHeight >> 1;
            }
        }
    }

    @Callback2
    public Point getPoint() {
        return point;
    }

    @Callback2
    public ScreenPoint getScreenPoint() {
        return screenPoint;
    }

    @Callback2
    public void setScreenPoint(ScreenPoint screenPoint) {
        this.rectStale = true;
        this.screenPoint = screenPoint;
    }

    @Callback2
    public int getOffsetY() {
        return offsetY;
    }

    @Callback2
    public void setOffsetY(int offsetY) {
        this.rectStale = true;
        this.offsetY = offsetY;
        if (this.balloonItem != null) {
            // The balloon's Y offset combines the drawable's center offset with offsetY, while X
            // gets offsetX alone.
            this.balloonItem.setOffsetCenterY(this.offsetCenterY + this.offsetY);
        }
    }

    @Callback2
    public int getOffsetX() {
        return offsetX;
    }

    @Callback2
    public void setOffsetX(int offsetX) {
        this.rectStale = true;
        this.offsetX = offsetX;
        if ((this.balloonItem != null)) {
            this.balloonItem.setOffsetCenterX(this.offsetX);
        }
    }

    @Callback2
    public BalloonItem getBalloonItem() {
        return this.balloonItem;
    }

    @Callback2
    public void setBalloonItem(BalloonItem balloonItem) {
        this.balloonItem = balloonItem;
        if ((this.balloonItem != null)) {
            this.balloonItem.setOffsetCenterX(offsetX);
            this.balloonItem.setOffsetCenterY(this.offsetCenterY + this.offsetY);
            // Back-link that Overlay compares against when it decides whether to hide the balloon.
            this.balloonItem.setOverlayItem(this);
        }
    }

    @Callback2
    protected void setOffsetCenterY(int offsetCenterY) {
        rectStale = true;
        this.offsetCenterY = offsetCenterY;
    }

    @Callback2
    protected void setOffsetCenterX(int offsetCenterX) {
        rectStale = true;
        this.offsetCenterX = offsetCenterX;
    }

    @Callback2
    public int getOffsetCenterX() {
        return offsetCenterX;
    }

    @Callback2
    public int getOffsetCenterY() {
        return offsetCenterY;
    }

    public float getTouchScale() {
        return touchScale;
    }

    public void setTouchScale(float touchScale) {
        this.touchScale = touchScale;
    }

    @Callback2
    public RectF getRectBounds() {
        if (rectStale) {
            rectStale = false;
            // A rectangle is built when a drawable exists and at least one size is known;
            // otherwise (-1,-1,-1,-1) is used, which contains no point.
            if ((this.drawable != null) && ((this.drawableWidth != -1) || (this.drawableHeight != -1))) {
                // Example: screen point (100,200), a 32x48 drawable with center offsets 16 and 24
                // and zero offsets give left 84, top 176, right 116, bottom 224.
                rectBounds.left = this.screenPoint.getX() - this.offsetCenterX - this.offsetX;
                rectBounds.top = this.screenPoint.getY() - this.offsetCenterY - this.offsetY;
                rectBounds.right = rectBounds.left + (float) this.drawableWidth;
                rectBounds.bottom = rectBounds.top + (float) this.drawableHeight;
            } else {
                rectBounds.set(-1, -1, -1, -1);
            }
        }
        return rectBounds;
    }

    @Callback2
    public RectF getRectBoundsTouch() {
        if ((this.drawable != null) && ((this.drawableWidth != -1) || (this.drawableHeight != -1))) {

            // Rebuilt on every call from the cached bounds, so changes to touchScale take effect
            // at once.
            rectBoundsTouch.set(
                    getRectBounds()
            );
            float dx = rectBoundsTouch.width() * touchScale;
            float dy = rectBoundsTouch.height() * touchScale;
            rectBoundsTouch.top -= dy;
            rectBoundsTouch.left -= dx;
            rectBoundsTouch.bottom += dy;
            rectBoundsTouch.right += dx;

        } else {
            rectBoundsTouch.set(-1, -1, -1, -1);
        }
        return rectBoundsTouch;
    }

    /**
     * Fills the low bits of the comparison key and only breaks ties between equal priority and
     * screen Y.
     */
    protected void setSortKey(byte sortKey) {
        this.sortKey = sortKey;
    }
}
