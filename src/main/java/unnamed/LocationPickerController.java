/*
 * Lets the user pick a location by dragging a pin and returns it to the caller. The constructor
 * adds a drag-and-drop overlay to the map; showLocation then centers the map from the intent's
 * lat, lon and zoom extras, or keeps the current view, and places a draggable pin there. onDrop
 * writes the dropped pin's coordinates and the map zoom back into that same intent and ends the
 * activity with RESULT_OK, or with RESULT_CANCELED if showLocation was never called.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Toast;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.drag.DragAndDropItem;
import ru.yandex.yandexmapkit.overlay.drag.DragAndDropOverlay;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.ScreenPoint;
import ru.yandex.yandexmapkit.utils.Utils;
import ru.yandex.yandexmapt.MapActivity;

public class LocationPickerController implements DragDropListener {
    public static final String LAT_KEY = "lat";
    public static final String LON_KEY = "lon";
    public static final String ZOOM_KEY = "zoom";

    private MapActivity activity;
    private MapController mapController;
    private Intent intent;
    private DragAndDropOverlay dragOverlay;
    private DragAndDropItem dragItem;
    private BitmapDrawable icon;
    private float iconOffset;

    public LocationPickerController(MapActivity activity, MapController mapController) {
        this.activity = activity;
        this.mapController = mapController;

        Resources res = this.mapController.getContext().getResources();

        icon = mapController.getBitmapDrawableManager().getDrawable(R.drawable.pin_default);

        dragOverlay = new DragAndDropOverlay(this.mapController);
        this.mapController.getOverlayManager().addOverlay(dragOverlay);

        try {
            // Converts an 11 dp horizontal offset to pixels; at density 2.0 it is 22 px.
            iconOffset = 11 * res.getDisplayMetrics().density;
        } catch (Exception e) {
            // fall back to the unscaled offset if display metrics are unavailable
            iconOffset = 11;
            e.printStackTrace();
        }
    }

    public void showLocation(Intent intent) {
        this.intent = intent;
        // 1000 lies outside every valid coordinate, so it marks a missing extra; both must be
        // present for the map to move.
        float lat = Utils.getFloatExtra(intent, LAT_KEY, (float) 1000);
        float lon = Utils.getFloatExtra(intent, LON_KEY, (float) 1000);
        int zoom = Utils.getIntExtra(intent, ZOOM_KEY, -1);

        GeoPoint gp = null;
        if (lat != 1000 && lon != 1000) {
            gp = new GeoPoint(lat, lon);
            // Zoom levels outside 0..18, including the -1 default, keep the map's current zoom.
            if (zoom >= 0 && zoom <= 18) {
                mapController.setPositionNoAnimationTo(gp, zoom);
            } else {
                mapController.setPositionNoAnimationTo(gp);
            }

            // Keeps the map from jumping to the device location after this explicit position.
            this.mapController.doNotScrollToMyLocationAtStart();
        }

        if (gp == null) {
            // With no coordinates the pin goes at the screen center, e.g. (540, 960) on a 1080 by
            // 1920 map view.
            final ScreenPoint wantedCenter = new ScreenPoint(
                    mapController.getWidth() / 2, mapController.getHeight() / 2);
            gp = mapController.getGeoPoint(wantedCenter);
        }

        dragOverlay.clearOverlayItems();
        dragOverlay.clearDragItem();

        // The pin item is reused across calls, so a second showLocation moves the existing pin.
        if (dragItem == null) {
            dragItem = new DragAndDropItem(gp, icon);
        } else {
            dragItem.setGeoPoint(gp);
        }
        dragItem.setOffsetY(icon.getBitmap().getHeight() / 2);
        // Shifts the icon so its anchor sits on the point: a 48 px wide bitmap with a 22 px offset
        // gives -(24 - 22) = -2.
        dragItem.setOffsetX(-(int) (icon.getBitmap().getWidth() / 2 - iconOffset));

        dragOverlay.addOverlayItem(dragItem);
        dragOverlay.setDragItem(dragItem);
        dragOverlay.setDragEnabled(true);
        // Registers this controller so onDrop receives the dropped pin.
        dragOverlay.setClickListener(this);

        Toast.makeText(activity, R.string.locationPickerHint,
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDrop(DragAndDropItem dragOverlay) {
        if (intent != null) {
            intent.putExtra(LAT_KEY, Utils.formatCoordinate(dragOverlay.getGeoPoint().getLat()));
            intent.putExtra(LON_KEY, Utils.formatCoordinate(dragOverlay.getGeoPoint().getLon()));
            // The zoom is rounded to the nearest level and sent as a string, e.g. 14.6 becomes
            // "15".
            intent.putExtra(ZOOM_KEY, String.valueOf(Math.round(mapController.getZoom())));
            activity.setResult(Activity.RESULT_OK, intent);
        } else {
            activity.setResult(Activity.RESULT_CANCELED);
        }
        activity.finish();
    }
}
