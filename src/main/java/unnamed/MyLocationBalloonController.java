/*
 * Drives the balloon on the user's location marker. The constructor attaches an InfoBalloonItem
 * with placeholder text and its subtitle hidden. When a balloon animation ends, its point is
 * reverse-geocoded; the result's title is posted to the UI thread to become the balloon text with
 * the subtitle shown, and then a street view node lookup for the same point is posted. Taps on the
 * balloon open either street view or the place card. cancel destroys the geocoder, and the next
 * animation end creates a new one.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import java.lang.ref.WeakReference;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.map.GeoCode;
import ru.yandex.yandexmapkit.map.GeoCodeListener;
import ru.yandex.yandexmapkit.overlay.balloon.BalloonItem;
import ru.yandex.yandexmapkit.overlay.balloon.OnBalloonListener;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapt.MapActivity;
import ru.yandex.yandexmapt.MapApplication;
import ru.yandex.yandexmapt.cards.CardActivity;
import ru.yandex.yandexmapt.search.Address;
import ru.yandex.yandexmapt.search.protocol.ReverseGeoCoder;

public class MyLocationBalloonController implements GeoCodeListener, OnBalloonListener {
    MapController controller;
    InfoBalloonItem balloon;
    StreetViewOverlayObserver locationOverlay;
    private MapActivity activity;
    private ReverseGeoCoder geoCoder;

    public MyLocationBalloonController(MapController controller, MapActivity activity) {
        this.activity = activity;
        this.controller = controller;
        balloon = new InfoBalloonItem(activity, new GeoPoint());
        balloon.setText(activity.getString(R.string.map_search));
        balloon.hideContent();
        balloon.setOnBalloonListener(this);
        balloon.setGeoCodeListener(this);
        // Attaches the balloon to the map's my-location overlay item.
        controller.getOverlayManager().getMyLocation().setBalloon(balloon);
        locationOverlay = new StreetViewOverlayObserver(controller);
    }

    @Override
    public boolean onFinishGeoCode(final GeoCode result) {
        // A null result or null title leaves the placeholder text, but the street view request
        // below is still made.
        if (null != result) {
            final String text = result.getTitle();
            if (null != text) {
                activity.runOnUiThread(new UpdateBalloonTitleRunnable(this, text));
            }
        }
        // Uses the balloon's current overlay point, not a point from the geocode result.
        requestStreetViewNode(balloon.getOverlayItem().getGeoPoint());
        return false;
    }

    @Override
    public void onBalloonViewClick(final BalloonItem item, final View view) {
        BalloonItemBase balloonItem = (BalloonItemBase) item;
        // The balloon's close view acts as the street view button: it starts the street view
        // action with the point's latitude, longitude, direction 0 and request code 102.
        if (balloonItem.getCloseView() == view) {
            Intent intent = new Intent("ru.yandex.yandexmapt.action.SHOW_STREET_VIEW");
            GeoPoint point = item.getOverlayItem().getGeoPoint();
            intent.putExtra("streetview.point.lat", point.getLat());
            intent.putExtra("streetview.point.lon", point.getLon());
            intent.putExtra("streetview.point.dir", 0);
            activity.startActivityForResult(intent, 102);
        } else {
            // Otherwise opens CardActivity as a my-place card of type 3 for an Address built from
            // the balloon point and the current map zoom, with request code 1.
            if (item.getOverlayItem() != null) {
                Intent intent = new Intent().setClass(activity, CardActivity.class);
                MapPosition position = controller.getMapModel().getPosition();
                GeoPoint point = balloonItem.getOverlayItem().getGeoPoint();
                Address address = new Address(point, position.zoom, null, null);
                intent.putExtra("location.card.my.place", true);
                intent.putExtra("key.card.type", 3);
                intent.putExtra("search.address.object", address);
                activity.startActivityForResult(intent, 1);
            }
        }
    }

    @Override
    public void onBalloonShow(BalloonItem element) {
        MapApplication.reportEvent("map.select-user-placemark");
    }

    @Override
    public void onBalloonHide(final BalloonItem element) {
    }

    @Override
    public void onBalloonAnimationStart(final BalloonItem element) {
    }

    @Override
    public void onBalloonAnimationEnd(final BalloonItem element) {
        // Created lazily on first use; the geocoder receives this listener wrapped in a
        // WeakReference.
        if (geoCoder == null) {
            geoCoder = new ReverseGeoCoder(new WeakReference<GeoCodeListener>(this));
        }
        geoCoder.searchAddress(element.getOverlayItem().getGeoPoint());
        activity.clearSearchAddressBalloon();
        return;
    }

    private void requestStreetViewNode(GeoPoint point) {
        try {
            // Posted to the UI thread; an exception from posting is logged, not thrown.
            activity.runOnUiThread(new StreetViewRunnable(this, point));
        } catch (Exception t) {
            Log.e("MyLocation", "Balloon: object.point ", t);
        }
    }

    /**
     * Does nothing when no geocoder exists; clearing the field makes onBalloonAnimationEnd build a
     * fresh one.
     */
    public void cancel() {
        if (this.geoCoder != null) {
            this.geoCoder.destroy();
            this.geoCoder = null;
        }
    }
}
