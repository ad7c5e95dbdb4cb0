/*
 * Places one address marker with a balloon at a given map point, fills in the address text once
 * the balloon has finished animating, and sends balloon clicks to either a street view activity or
 * an address card. createBalloon builds the marker and balloon and keeps the balloon in
 * streetViewBalloon. onBalloonAnimationEnd starts a reverse geocode and a street view node lookup
 * for that point. onFinishGeoCode then writes the geocoded title into the balloon and into the
 * item's Address. onFinishGeoCode reads streetViewBalloon, so it needs createBalloon to have run
 * first. The reverse geocoder is shared across balloons until hideBalloonIfShowingItem destroys
 * it.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;

import java.lang.ref.WeakReference;

import ru.yandex.streetview.StreetViewNodeIdData;
import ru.yandex.streetview.StreetViewService;
import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.map.GeoCode;
import ru.yandex.yandexmapkit.map.GeoCodeListener;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.overlay.balloon.BalloonItem;
import ru.yandex.yandexmapkit.overlay.balloon.OnBalloonListener;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapt.MapActivity;
import ru.yandex.yandexmapt.cards.CardActivity;
import ru.yandex.yandexmapt.search.Address;
import ru.yandex.yandexmapt.search.protocol.ReverseGeoCoder;

public class AddressBalloonOverlay extends Overlay implements GeoCodeListener, OnBalloonListener {

	private MapActivity mapActivity;
	private MapController mapController2;
	/**
	 * Static, so every constructor call replaces the icon seen by all instances.
	 */
	private static BitmapDrawable balloonIcon;
	private Resources resources;
	private BalloonItemBase streetViewBalloon;
	private String balloonTitle;
	private ReverseGeoCoder reverseGeoCoder;
	/**
	 * Pixel offsets scaled by screen density: at density 2 they are 22 and 26.
	 */
	private float	balloonOffsetX, balloonOffsetY;

	StreetViewOverlayObserver streetViewListener;

	public AddressBalloonOverlay(final MapController mapController, final MapActivity mapActivity) {

		super(mapController);
		this.mapActivity = mapActivity;
		this.mapController2 = mapController;
		resources = mapController.getContext().getResources();

		balloonTitle = resources.getString(R.string.balloon_address_edit);
		balloonIcon = mapController.getBitmapDrawableManager().getDrawable(R.drawable.bubble);
		// Stays 1 if reading the display metrics throws, so the offsets fall back to 11 and 13
		// pixels.
		float scale=1;
		try {
			scale = resources.getDisplayMetrics().density;
		} catch (Exception e) {
			e.printStackTrace(); // just to make some logs
		}
		balloonOffsetX = scale * 11;
		balloonOffsetY = scale * 13;

		streetViewListener = new StreetViewOverlayObserver(mapController);
	}

	public BalloonItem createBalloon(final GeoPoint geoPoint) {

		// Removing earlier items keeps at most one address marker on this overlay at a time.
		clearOverlayItems();

		final MapPosition cameraPosition = mapController2.getMapModel().getPosition();
		final Address addr = new Address(geoPoint, cameraPosition.zoom, null, null);
		final AddressOverlayItem overlayItem = new AddressOverlayItem(geoPoint, balloonIcon, addr);
		// Lifts the marker by half the icon height.
		overlayItem.setOffsetY(balloonIcon.getIntrinsicHeight() / 2);
		// Integer half-width minus the float offset, truncated, then negated: a 40-pixel icon at
		// density 2 gives -(20 - 22) = 2.
		overlayItem.setOffsetX(- (int) (balloonIcon.getIntrinsicWidth() / 2 - balloonOffsetX));
		streetViewBalloon = new BalloonItemBase(mapController2.getContext(), geoPoint);
		// The balloon's horizontal shift is built from balloonOffsetY: the same 40-pixel icon at
		// density 2 gives -(20 - 26) = 6.
		streetViewBalloon.setOffsetX(- (int) (balloonIcon.getIntrinsicWidth() / 2 - balloonOffsetY));
		streetViewBalloon.setText(balloonTitle);
		streetViewBalloon.setOnBalloonListener(this);
		streetViewBalloon.setGeoCodeListener(this);
		overlayItem.setBalloonItem(streetViewBalloon);
		addOverlayItem(overlayItem);
		return streetViewBalloon;
	}

	//=========================================== OnBalloonListener ========================================

	@Override
	public void onBalloonViewClick(final BalloonItem balloonItem, final View view) {

		// A click on the balloon's close view asks for street view. A click on any other view
		// opens the address card.
		if (balloonItem instanceof BalloonItemBase) {
			final BalloonItemBase balloon = (BalloonItemBase) balloonItem;
			if (balloon.getCloseView() == view) {
				// show street view for the requested point
				if (balloonItem.getOverlayItem() instanceof AddressOverlayItem){
					final StreetViewNodeIdData nodeId = ((AddressOverlayItem)balloonItem.getOverlayItem()).getNodeId();
					// Street view starts only after a node lookup has stored an id with a
					// requested point. Until then the click does nothing.
					if (nodeId != null && nodeId.getRequestedPoint() != null){
						final Intent intent = new Intent("ru.yandex.yandexmapt.action.SHOW_STREET_VIEW");
						final GeoPoint pt = nodeId.getRequestedPoint();
						intent.putExtra("streetview.point.lat", pt.getLat());
						intent.putExtra("streetview.point.lon", pt.getLon());
						intent.putExtra("streetview.point.dir", nodeId.getDirection());
						// Request code 102 here, and 1 for the card below, tell the two results
						// apart in the activity.
						mapActivity.startActivityForResult(intent, 102);
					}			
				}
			} else {
				// open the address card
				final AddressOverlayItem balloonItem2 = (AddressOverlayItem) balloon.getOverlayItem();
				// Marks the address valid only when the route overlay says routing is possible at
				// this point, before the card receives it.
				balloonItem2.getAddress().setValid(isInCoverage(balloonItem2));
				
				final Intent intent = new Intent().setClass(mapActivity, CardActivity.class);
				intent.putExtra("search.address.object", balloonItem2.getAddress());
				// Card type 3 is passed as is to CardActivity.
				intent.putExtra("key.card.type", 3);
				mapActivity.startActivityForResult(intent, 1);				
			}
		}
	}

	@Override
	public void onBalloonShow(final BalloonItem balloonItem) {
	}

	@Override
	public void onBalloonHide(final BalloonItem balloonItem) {
	}

	@Override
	public void onBalloonAnimationStart(final BalloonItem balloonItem) {
	}

	@Override
	public void onBalloonAnimationEnd(final BalloonItem balloonItem) {

		if (balloonItem instanceof BalloonItemBase) {

			// Created lazily and held only through a weak reference to this listener, then reused
			// for later balloons.
			if (reverseGeoCoder == null)
				reverseGeoCoder = new ReverseGeoCoder(
						new WeakReference<GeoCodeListener>(this));
			reverseGeoCoder.searchAddress(balloonItem.getGeoPoint());
			requestStreetViewNode((AddressOverlayItem) balloonItem.getOverlayItem());
		}
		// Runs for every balloon, including ones that are not BalloonItemBase.
		mapActivity.clearSearchAddressBalloon();

	}

	/**
	 * When the item has no cached node id, asks StreetViewService for one near the item's point,
	 * passing the item back to the listener. Otherwise it replays the cached id straight to the
	 * listener. Both paths run on the UI thread. Any exception is logged with the item's screen
	 * point.
	 */
	private void requestStreetViewNode(final AddressOverlayItem streetViewObj) {

		try {
			final StreetViewNodeIdData nodeIdObject = streetViewObj.getNodeId();
			if (nodeIdObject == null) {
				final GeoPoint geoPoint = streetViewObj.getGeoPoint();
				mapActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							StreetViewService.instance().requestNodeIdByLocation(geoPoint, streetViewListener, streetViewObj);
						} catch (InterruptedException e) {
							Log.e("LabelsOverlay", "requestNodeIdByLocation", e);
						}
					}
				});
			} else {
				mapActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						streetViewListener.onNodeIdReady(nodeIdObject, streetViewObj);
					}
				});
			}
		} catch (Exception e) {
			// Logs the item's screen point, so a failure can be matched to where the marker was.
			Log.e("LabelsOverlay", "Balloon: object.point: x=" +streetViewObj.getPoint().x 
					+", y=" + streetViewObj.getPoint().y , e);
		}
	}

	//=========================================== GeoCodeListener ========================================

	@Override
	public boolean onFinishGeoCode(final GeoCode geoCode) {

		// A null geocode or a null title leaves the balloon showing the edit placeholder text.
		if (null != geoCode) {
			final String addressText = geoCode.getTitle();
			if (addressText!=null) {
				// Updates the visible balloon and the Address later sent to the card, then
				// repaints the map.
				streetViewBalloon.setText(addressText);
				((AddressOverlayItem)streetViewBalloon.getOverlayItem()).getAddress().setAddressLine(addressText);
				mapController2.notifyRepaint();
			}
		}
		return false;
	}

	/**
	 * Casts the overlay registered under RouteOverlay.OVERLAY_ID, so the route overlay must
	 * already be in the manager.
	 */
	private boolean isInCoverage(final OverlayItem balloonItem2) {
		return ((RouteOverlay)mapController2.getOverlayManager().getOverlay(RouteOverlay.OVERLAY_ID)).
				isRoutingPossible(balloonItem2.getGeoPoint());
	}

	/**
	 * Only releases the geocoder. The next animation end builds a fresh one.
	 */
	public void hideBalloonIfShowingItem() {
		if (reverseGeoCoder != null) {
			reverseGeoCoder.destroy();
			reverseGeoCoder = null;
		}

	}
}
