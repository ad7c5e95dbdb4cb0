/*
 * Draws a two-layer LayerDrawable as two bitmaps placed around the centre of the item's bounds,
 * and hands any other drawable to BitmapItemRenderer. Both layers must be BitmapDrawables, or the
 * casts throw.
 */
package unnamed;

import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.OverlayItem;

public class TwoLayerItemRenderer extends BitmapItemRenderer {

    /**
     * Reused for every draw call instead of allocating a rectangle each time.
     */
    private RectF bounds;

    public TwoLayerItemRenderer() {
        bounds= new RectF();
    }

    @Override
    public void draw(MapController mapController, OverlayItem overlayItem) {
        Drawable drawable = overlayItem.getDrawable();
        if (drawable instanceof LayerDrawable){
            LayerDrawable stopItemAssets = (LayerDrawable)drawable;
            RectF rectBounds = overlayItem.getRectBounds();
            BitmapDrawable stopPointAssets = (BitmapDrawable)stopItemAssets.getDrawable(0);

            float centerX = rectBounds.centerX();
            float centerY = rectBounds.centerY();

            float widthStop = stopPointAssets.getIntrinsicWidth();
            float heightStop = stopPointAssets.getIntrinsicHeight();

            // Layer 0 is centred at its intrinsic size: centre 100,200 with a 40 by 40 image gives
            // left 80, right 120, top 180, bottom 220.
            bounds.left = centerX - widthStop*0.5f;
            bounds.right = centerX + widthStop*0.5f;
            bounds.top = centerY - heightStop*0.5f;
            bounds.bottom = centerY + heightStop*0.5f;

            long idBitmap = mapController.cacheBitmapDrawable(stopPointAssets);
            // A cache id of -1 skips drawing that layer.
            if (idBitmap != -1){
                mapController.draw(idBitmap, bounds);
            }
            stopPointAssets = (BitmapDrawable)stopItemAssets.getDrawable(1);
            // Layer 1 is skipped when it has no bitmap.
            if (stopPointAssets.getBitmap() != null){
                widthStop = stopPointAssets.getIntrinsicWidth();
                heightStop = stopPointAssets.getIntrinsicHeight();

                // Layer 1 sits above the centre with its bottom edge on it and one third of its
                // width to the left: centre 100,200 with a 30 by 60 image gives left 90, right
                // 120, top 140, bottom 200.
                bounds.left = centerX - widthStop*0.3333333f;
                bounds.right = centerX + widthStop*(2f/3f);
                bounds.top = centerY - heightStop;
                bounds.bottom = centerY;
                idBitmap = mapController.cacheBitmapDrawable(stopPointAssets);
                if (idBitmap != -1){
                    mapController.draw(idBitmap, bounds);
                }
            }
        }
        else {
            super.draw(mapController, overlayItem);
        }
    }
}
