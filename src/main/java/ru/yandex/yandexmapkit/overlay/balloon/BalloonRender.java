/*
 * Draws a balloon as two cached bitmaps through the map controller. The tail image is placed with
 * its bottom centre at the item's offset screen point. The bubble bitmap, pressed or normal, goes
 * above the tail and is scaled by the item's percent scale around the tail offset, so the pop-in
 * animation grows out of the tail. Density is read once at construction; it scales the tail margin
 * and is also read by the overlay's animation code.
 */
package ru.yandex.yandexmapkit.overlay.balloon;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.R;
import ru.yandex.yandexmapkit.overlay.IRender;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

import unnamed.Callback2;

@Callback2
public class BalloonRender implements IRender {
    protected BitmapDrawable tailDrawable;

    final int tailWidth;
    final int tailHeight;

    /**
     * Reused across draws; each call overwrites all four edges before drawing.
     */
    protected RectF tailBounds = new RectF(0, 0, 0, 0);

    private float density;

    protected int tailMargin = 50;

    @Override
    public void draw(MapController mapController, OverlayItem oi) {
        BalloonItem item = (BalloonItem) oi;
        drawBalloon(mapController, item);
    }

    public BalloonRender(MapController mapController) {
        Resources res = mapController.getContext().getResources();
        try {
            density = res.getDisplayMetrics().density;
        } catch (Exception e) {
            density = 1;
        }

        tailDrawable = mapController.getBitmapDrawableManager().getDrawable(R.drawable.balloon_tail_black);
        tailWidth = tailDrawable.getBitmap().getWidth();
        tailHeight = tailDrawable.getBitmap().getHeight();

        // tailMargin starts at 50 and is scaled by density, so a density of 2 gives 100 pixels.
        tailMargin *= density;
    }

    public void drawBalloon(MapController mapController, BalloonItem item) {
        Bitmap b = item.getCurrentBitmap();
        // A missing or recycled bitmap means the item has not been rendered yet, so this frame
        // draws nothing.
        if ((b == null) || (b.isRecycled())) {
            Log.e("BalloonRender", "BalloonItem.getDrawingCache() is null");
            return;
        }

        long bmpId = mapController.cacheBitmap(b, true);
        long tailId = mapController.cacheBitmapDrawable(tailDrawable, true);
        ScreenPoint sp_center = item.getScreenPoint();

        int drawableOffsetX = item.getOffsetX() - item.getOffsetCenterX();
        int drawableOffsetY = item.getOffsetY() - item.getOffsetCenterY();


        float sx = sp_center.getX();
        float sy = sp_center.getY();

        // The bottom edge stays fixed while width and height shrink by scale/100 around the tail
        // offset; with width 200, tail offset 100 and scale 50, the bubble spans 50 pixels on each
        // side of the anchor.
        RectF bubbleRect = new RectF(sx + drawableOffsetX - item.getTailOffset() * item.scale / 100,
                sy - tailHeight + drawableOffsetY - b.getHeight() * item.scale / 100,
                sx + drawableOffsetX + (b.getWidth() - item.getTailOffset()) * item.scale / 100,
                Math.round(sy) - tailHeight + drawableOffsetY);


        float bx = sx + drawableOffsetX - (tailDrawable.getBitmap().getWidth() >> 1);
        float by = sy + drawableOffsetY - tailDrawable.getBitmap().getHeight();

        tailBounds.left = bx;
        tailBounds.top = by;
        tailBounds.right = bx + tailDrawable.getBitmap().getWidth();
        tailBounds.bottom = by + tailDrawable.getBitmap().getHeight();

        // The tail is drawn first so the bubble is painted over it.
        mapController.draw(tailId, tailBounds);
        mapController.draw(bmpId, bubbleRect);
    }

    public float getDensity() {
        return density;
    }
}
