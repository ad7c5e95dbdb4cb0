/*
 * Draws a map item's bitmap through the base renderer, then up to four extra icons around its
 * bounds: left, above, right and below. The constructor loads each icon once from the controller's
 * drawable manager. On every draw, each icon is cached with the map controller to get an id, and
 * an id of -1 makes draw skip that side. The four RectF fields are reused between draws to hold
 * each icon's target rectangle, so draw allocates no rectangles.
 */
package unnamed;

import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.OverlayItem;

public class UserPointIconDrawer extends BitmapItemRenderer {
    private RectF bottomRect;
    private RectF leftRect;
    private BitmapDrawable leftIcon;
    private RectF rightRect;
    private RectF topRect;
    private BitmapDrawable topIcon;
    private BitmapDrawable rightIcon;
    private BitmapDrawable bottomIcon;

    @Override
    public void draw(MapController mapController, OverlayItem overlayItem) {
        super.draw(mapController, overlayItem);
        long leftIconId = mapController.cacheBitmapDrawable(leftIcon);
        if (leftIconId != -1) {
            // The left icon sits flush against the item's left edge and is centred vertically. For
            // bounds with top 100 and bottom 140 and an icon 20 pixels high, its top is 100 + (40
            // - 20) / 2 = 110 and its bottom is 130.
            leftRect.left = overlayItem.getRectBounds().left - (float) leftIcon.getBitmap().getWidth();
            leftRect.right = overlayItem.getRectBounds().left;
            leftRect.top = overlayItem.getRectBounds().top + (float) (overlayItem.getRectBounds().bottom - overlayItem.getRectBounds().top - leftIcon.getBitmap().getHeight()) / 2;
            leftRect.bottom = leftRect.top + (float) leftIcon.getBitmap().getHeight();

            mapController.draw(leftIconId, leftRect);
        }

        long topIconId = mapController.cacheBitmapDrawable(topIcon);
        if (topIconId != -1) {
            // The top icon is centred horizontally and raised half its height above the item. With
            // item top 100 and a 20-pixel icon, it spans 70 to 90, leaving a 10-pixel gap. The int
            // casts truncate, so an odd height such as 15 gives offsets 22 and 7, which are still
            // 15 apart.
            topRect.left = overlayItem.getRectBounds().left + (float) (overlayItem.getRectBounds().right - overlayItem.getRectBounds().left - topIcon.getBitmap().getWidth()) / 2;
            topRect.right = topRect.left + (float) topIcon.getBitmap().getWidth();
            topRect.top = overlayItem.getRectBounds().top - ((int) (1.5 * topIcon.getBitmap().getHeight()));
            topRect.bottom = overlayItem.getRectBounds().top - ((int) (0.5 * topIcon.getBitmap().getHeight()));

            mapController.draw(topIconId, topRect);
        }

        long rightIconId = mapController.cacheBitmapDrawable(rightIcon);
        if (rightIconId != -1) {
            // Mirrors the left icon: it starts at the item's right edge and is centred vertically
            // the same way.
            rightRect.left = overlayItem.getRectBounds().right;
            rightRect.right = overlayItem.getRectBounds().right + (float) rightIcon.getBitmap().getWidth();
            rightRect.top = overlayItem.getRectBounds().top + (float) (overlayItem.getRectBounds().bottom - overlayItem.getRectBounds().top - rightIcon.getBitmap().getHeight()) / 2;
            rightRect.bottom = rightRect.top + (float) rightIcon.getBitmap().getHeight();

            mapController.draw(rightIconId, rightRect);
        }

        long bottomIconId = mapController.cacheBitmapDrawable(bottomIcon);
        if (bottomIconId != -1) {
            bottomRect.left = overlayItem.getRectBounds().left + (float) (overlayItem.getRectBounds().right - overlayItem.getRectBounds().left - bottomIcon.getBitmap().getWidth()) / 2;
            bottomRect.right = bottomRect.left + (float) bottomIcon.getBitmap().getWidth();
            // Mirrors the top icon, starting half the icon's height below the item's bottom edge.
            bottomRect.top = overlayItem.getRectBounds().bottom + ((int) (0.5 * bottomIcon.getBitmap().getHeight()));
            bottomRect.bottom = overlayItem.getRectBounds().bottom + ((int) (1.5 * bottomIcon.getBitmap().getHeight()));

            mapController.draw(bottomIconId, bottomRect);
        }
    }

    /**
     * draw reads these icons and rectangles without null checks, so they are all set here, before
     * any draw.
     */
    public UserPointIconDrawer(MapController mapController) {
        leftIcon = mapController.getBitmapDrawableManager().getDrawable(R.drawable.quickspot_spec_left);
        topIcon = mapController.getBitmapDrawableManager().getDrawable(R.drawable.quickspot_spec_top);
        rightIcon = mapController.getBitmapDrawableManager().getDrawable(R.drawable.quickspot_spec_right);
        bottomIcon = mapController.getBitmapDrawableManager().getDrawable(R.drawable.quickspot_spec_bottom);
        leftRect = new RectF();
        topRect = new RectF();
        rightRect = new RectF();
        bottomRect = new RectF();
    }
}
