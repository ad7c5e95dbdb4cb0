/*
 * Shows one point sent by a SHOW_POINT_ON_MAP intent, optionally with a description balloon.
 * showPointOnMap reads marker coordinates (pt_lat, pt_lon) and a map center (lat, lon), each
 * defaulting to the other, adds a pinned marker with a balloon only when a description is given,
 * and moves the map to the center. Tapping the balloon opens a card activity with an Address built
 * from the balloon's point, the current zoom and its text, marked valid only when the route
 * overlay can route there.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.overlay.balloon.BalloonItem;
import ru.yandex.yandexmapkit.overlay.balloon.OnBalloonListener;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.Utils;
import ru.yandex.yandexmapt.MapActivity;
import ru.yandex.yandexmapt.cards.CardActivity;
import ru.yandex.yandexmapt.search.Address;

public class PointOnMapController implements OnBalloonListener {
    public static final String LAT_KEY = "lat";
    public static final String LON_KEY = "lon";
    public static final String ZOOM_KEY = "zoom";
    /**
     * Alternate key read for zoom when ZOOM_KEY is absent.
     */
    public static final String Z_KEY = "z";
    public static final String DESC_KEY = "desc";
    public static final String PT_LAT_KEY = "pt_lat";
    public static final String PT_LON_KEY = "pt_lon";
    /**
     * When true the balloon is attached to the marker but not shown.
     */
    public static final String NO_BALLOON_KEY = "no-balloon";

    private MapActivity activity;
    private MapController mapController;
    private Overlay overlay;
    private BitmapDrawable icon;
    private float itemOffset;
    private float balloonOffset;

    public PointOnMapController(MapActivity activity, MapController mapController) {
        this.activity = activity;
        this.mapController = mapController;

        Resources res = this.mapController.getContext().getResources();

        this.overlay = new Overlay(this.mapController);
        this.mapController.getOverlayManager().addOverlay(this.overlay);

        icon = mapController.getBitmapDrawableManager().getDrawable(R.drawable.pin_default);

        try {
            DisplayMetrics dm = res.getDisplayMetrics();
            // Pixel offsets from 11 dp and 13 dp, e.g. 22 and 26 px at density 2.0.
            itemOffset = 11 * dm.density;
            balloonOffset = 13 * dm.density;
        } catch (Exception e) {
            // fall back to the unscaled offsets if display metrics are unavailable
            itemOffset = 11;
            balloonOffset = 13;

            e.printStackTrace();
        }
    }

    public void showPointOnMap(Intent intent) {
        if ("ru.yandex.yandexmapt.action.SHOW_POINT_ON_MAP".equals(intent.getAction())) {
            float ptLat = Utils.getFloatExtra(intent, PT_LAT_KEY, (float) 1000);
            float ptLon = Utils.getFloatExtra(intent, PT_LON_KEY, (float) 1000);

            // Missing lat and lon fall back to the marker coordinates, so an intent with only
            // pt_lat=55 and pt_lon=37 centers on (55, 37).
            float lat = Utils.getFloatExtra(intent, LAT_KEY, ptLat);
            float lon = Utils.getFloatExtra(intent, LON_KEY, ptLon);
            int zoom = Utils.getIntExtra(intent, ZOOM_KEY, -1);
            if (zoom == -1) {
                zoom = Utils.getIntExtra(intent, Z_KEY, -1);
            }

            String desc = intent.getStringExtra(DESC_KEY);

            boolean noBalloon = intent.getBooleanExtra(NO_BALLOON_KEY, false);

            // The marker in turn falls back to the center; if neither pair is given, lat stays
            // 1000 and nothing below runs.
            ptLat = ptLat == 1000 ? lat : ptLat;
            ptLon = ptLon == 1000 ? lon : ptLon;
            GeoPoint gp = new GeoPoint(ptLat, ptLon);
            GeoPoint center = new GeoPoint(lat, lon);
            if (lat != 1000 && lon != 1000) {
                // Without a description no marker is drawn and existing overlay items are left as
                // they are, but the map still moves.
                if (desc != null && desc.length() > 0) {
                    OverlayItem item = new OverlayItem(gp, icon);
                    item.setOffsetY(icon.getIntrinsicHeight() / 2);
                    // Offsets use the drawable's intrinsic size to line the icon's anchor up with
                    // the point.
                    item.setOffsetX(-(int) (icon.getIntrinsicWidth() / 2 - itemOffset));

                    final BalloonItem balloonItem = new BalloonItem(this.mapController.getContext(),
                            gp);
                    balloonItem.setOffsetX(-(int) (icon.getIntrinsicWidth() / 2 - balloonOffset));
                    balloonItem.setText(desc);
                    balloonItem.setOnBalloonListener(this);
                    item.setBalloonItem(balloonItem);

                    if (!noBalloon) {
                        mapController.showBalloon(balloonItem);
                    } else {
                        mapController.hideBalloon();
                    }

                    // Clearing before adding leaves only the newest marker on this overlay.
                    overlay.clearOverlayItems();
                    overlay.addOverlayItem(item);
                }

                this.mapController.doNotScrollToMyLocationAtStart();
                // Zoom outside 0..18, including -1 when neither zoom key is set, keeps the current
                // zoom.
                if (zoom >= 0 && zoom <= 18) {
                    mapController.setPositionNoAnimationTo(center, zoom);
                } else {
                    mapController.setPositionNoAnimationTo(center);
                }
            }
        }
    }

    public void clearOverlay() {
        overlay.clearOverlayItems();
    }

    /**
     * The balloon's show, hide and animation callbacks need no action here; only view clicks are
     * handled.
     */
    @Override
    public void onBalloonShow(BalloonItem balloonItem) {
    }

    @Override
    public void onBalloonHide(BalloonItem balloonItem) {
    }

    @Override
    public void onBalloonAnimationStart(BalloonItem balloonItem) {
    }

    @Override
    public void onBalloonAnimationEnd(BalloonItem balloonItem) {
    }

    @Override
    public void onBalloonViewClick(final BalloonItem balloonItem, final View view) {
        // The card gets the balloon's point, the zoom at the moment of the click and the balloon
        // text.
        final MapPosition pos = mapController.getMapModel().getPosition();

        Intent intent = new Intent().setClass(activity, CardActivity.class);
        intent.putExtra("key.card.type", 3);
        final Address adr = new Address(
                balloonItem.getGeoPoint(),
                pos.zoom,
                balloonItem.getText().toString(),
                null
        );

        intent.putExtra("search.address.object", adr);
        adr.setValid(isInRegion(balloonItem));
        activity.startActivityForResult(intent, 2);
    }

    /**
     * Looks up the route overlay by its id and asks whether a route can reach the target's point.
     */
    private boolean isInRegion(OverlayItem target) {
        return ((RouteOverlay) mapController.getOverlayManager().getOverlay(RouteOverlay.OVERLAY_ID)).isRoutingPossible(target.getGeoPoint());
    }
}
