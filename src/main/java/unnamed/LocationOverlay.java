/*
 * Owns the user-location markers: a heading item, an LBS item and a user-location item, all
 * sharing one balloon. It adds them to the overlay, listens to map events and forwards rotate-mode
 * changes to every item, so each item can recompute whether it is the visible one. The constructor
 * also copies the GPS marker's pixels into a direct buffer and hands them to the controller as the
 * direction bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.MapEvent;
import ru.yandex.yandexmapkit.OnMapListener;
import ru.yandex.yandexmapkit.R;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.overlay.balloon.BalloonItem;
import ru.yandex.yandexmapkit.overlay.balloon.OnBalloonListener;
import ru.yandex.yandexmapkit.utils.GeoPoint;

public class LocationOverlay extends Overlay implements OnMapListener, OnBalloonListener {
	
	public static final int OVERLAY_ID = IdGenerator.next();

	private ArrayList<LocationItem> items2 = new ArrayList<LocationItem>();
	/**
	 * Field initializers run after the Overlay constructor returns, so getMapController() is
	 * called once the superclass is set up. They also run before the constructor body sets the
	 * balloon's text and listener.
	 */
	private BalloonItem balloon = new BalloonItem(getMapController().getContext(), new GeoPoint(0, 0));
	
	public LocationOverlay(final MapController mapController) {
		super(mapController, new LocationItemRenderer());
		balloon.setText(mapController.getContext().getString(R.string.my_place));  
		balloon.setOnBalloonListener(this);
		items2.add(new HeadingLocationOverlay(new GeoPoint(), null, mapController));
		items2.add(new LbsLocationItem(new GeoPoint(), null, mapController));
		items2.add(new UserLocationOverlay(new GeoPoint(), null, mapController));
		applyBalloonToItems();
		
		for (LocationItem item : items2) {
			addOverlayItem(item);
		}
		
		mapController.addMapListener(this);
		
		// Pushes the current fix after the items are added, so each item's visibility and position
		// match it.
		LocationFix lastLocation = getMapController().getLocationManager().getLocation();
		for (LocationItem item : items2) {
			item.onFixUpdated(lastLocation);
		}
		
		BitmapDrawable gpsBitmapDrawable = getMapController().getBitmapDrawableManager().getDrawable(R.drawable.user_location_gps);
		Bitmap gpsBitmap = gpsBitmapDrawable.getBitmap();
		// The buffer is sized at four bytes per pixel, so a 48 by 48 bitmap needs 9216 bytes;
		// copyPixelsToBuffer throws if the buffer is smaller than the bitmap's pixel data.
		ByteBuffer gpsBitmapBuffer = ByteBuffer.allocateDirect(gpsBitmap.getWidth()*gpsBitmap.getHeight()*4);
		gpsBitmap.copyPixelsToBuffer(gpsBitmapBuffer);
		
		// Passes both the pixel size and the intrinsic size, which can differ when the drawable is
		// scaled for screen density.
		mapController.cacheDirectionBitmap(gpsBitmapBuffer,
				gpsBitmap.getWidth(),gpsBitmap.getHeight(),
				gpsBitmapDrawable.getIntrinsicWidth(), gpsBitmapDrawable.getIntrinsicHeight());
	}

	@Override
	public int getId() {
		return OVERLAY_ID;
	}
	
	private void applyBalloonToItems() {
		for (LocationItem item : items2) {
			item.setBalloonItem(balloon);
		}
	}


	/**
	 * Applies the new balloon to all items at once. A null balloon is stored and applied as null,
	 * and onSingleTapUp then leaves the tapped item's balloon unchanged.
	 */
	public void setBalloon(BalloonItem balloon) {
		this.balloon = balloon;
		applyBalloonToItems();
	}
	@Override
	public boolean onSingleTapUp(float x, float y)
	{
		// если был нажат элемент оверлея
		// показываем балун для него
		OverlayItem overlayItem = getItemAt(x, y);
		if( overlayItem != null){
			if(balloon != null){
				overlayItem.setBalloonItem(balloon);
			}
		}
		return super.onSingleTapUp(x, y);
	}

	@Override
	public void onBalloonViewClick(BalloonItem balloonItem, View view) {}

	@Override
	public void onBalloonShow(BalloonItem balloonItem) {}

	@Override
	public void onBalloonHide(BalloonItem balloonItem) {}

	@Override
	public void onBalloonAnimationStart(BalloonItem balloonItem) {}

	@Override
	public void onBalloonAnimationEnd(BalloonItem balloonItem) {}

	@Override
	public void onMapActionEvent(MapEvent event) {
		
	}

	@Override
	public void onCameraCenterStateChanged(boolean centered) {
		
	}

	@Override
	public void onCameraRotateModeChanged(int mode) {
		for (LocationItem item : items2) {
			item.setRotateMode(mode);
		}
	}

	@Override
	public void onCameraAzimuthChanged(float azimuth) {
		
	}
	

}
