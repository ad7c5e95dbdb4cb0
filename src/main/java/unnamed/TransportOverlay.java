/*
 * A map overlay that, on each draw, matches its items to the transport stations the map controller
 * reports as visible. getStations keeps stationsById, a cache keyed by station number: it drops
 * entries no longer visible and decodes up to MAX_BATCH uncached stations from a native buffer.
 * When more remain it asks for a repaint, so the rest load on later draws. prepareDraw removes
 * overlay items whose station left the view and adds items with balloons for new ones. The balloon
 * listener opens the transport card and sends events through MapApplication.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.overlay.balloon.BalloonItem;
import ru.yandex.yandexmapkit.overlay.balloon.OnBalloonListener;
import ru.yandex.yandexmapkit.utils.CoordConversion;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.Point;
import ru.yandex.yandexmapt.MapActivity;
import ru.yandex.yandexmapt.MapApplication;

public class TransportOverlay extends Overlay {

	public static final String ACTION_VIEW_TRANSPORT_CARD = "ru.yandex.yandexmapt.action.VIEW_TRANSPORT_CARD";

	/**
	 * Upper bound on the number of stations decoded per draw pass.
	 */
	private static final int MAX_BATCH = 3;

	private static final String TAG = "TransportOverlay";

	private List<TransportItem> pendingItems = new ArrayList<TransportItem>();
	private List<TransportItem> currentItems = new ArrayList<TransportItem>();
	private List<TransportItem> visibleItems = new ArrayList<TransportItem>();

	private SparseArray<StopItem> stationsById = new SparseArray<StopItem>();

	/**
	 * Scratch list reused in getStations, first for ids leaving the view and then for ids still to
	 * fetch.
	 */
	private ArrayList<Integer> missingIds = new ArrayList<Integer>();

	private OnBalloonListener balloonListener = new OnBalloonListener() {

		@Override
		public void onBalloonViewClick(BalloonItem balloonItem, View view) {
			final TransportItem transportItem = ((TransportOverlayItem) balloonItem
					.getOverlayItem()).getTransportItem();
			Intent intent = new Intent();
			intent.setAction(ACTION_VIEW_TRANSPORT_CARD);
			intent.putExtra("ID", transportItem.id);
			// Only stop items pass the estimation flag to the card.
			if(transportItem instanceof StopItem) {
				intent.putExtra("ESTIMATE_ENABLE", ((StopItem)transportItem).showEstimations);
			}
			activity.startActivityForResult(intent, 116);
			
			MapApplication.sendEvent("map.open-transport-stop-view", new HashMap<String, String>() {
		        {
		            put("id", transportItem.id);
		        }
		    });
		}

		@Override
		public void onBalloonShow(BalloonItem balloonItem) {
			final TransportItem transportItem = ((TransportOverlayItem) balloonItem
					.getOverlayItem()).getTransportItem();
			MapApplication.sendEvent("map.select-transport-stop-placemark", new HashMap<String, String>() {
		        {
		            put("id", transportItem.id);
		        }
		    });
		}

		@Override
		public void onBalloonHide(BalloonItem balloonItem) {
		}

		@Override
		public void onBalloonAnimationStart(BalloonItem balloonItem) {
		}

		@Override
		public void onBalloonAnimationEnd(BalloonItem balloonItem) {
			activity.clearSearchAddressBalloon();
		}
	};

	private Drawable defaultIcon;

	MapActivity activity;

	public TransportOverlay(MapActivity activity, MapController mapController) {
		super(mapController);
		setPriority((byte) -10);
		this.activity = activity;
		defaultIcon = mapController.getBitmapDrawableManager().getDrawable(
				R.drawable.resize_button);
	}

	private void getStations(List<TransportItem> items) {
		missingIds.clear();
		int[] visibleStations = mapController.getVisibleTransportStations();
		for (int i = 0; i < stationsById.size(); ++i) {
			// Arrays.binarySearch expects visibleStations in ascending order. A negative result
			// means the cached id is no longer visible.
			if (Arrays.binarySearch(visibleStations, stationsById.keyAt(i)) < 0) {
				missingIds.add(stationsById.keyAt(i));
			} else {
				items.add(stationsById.valueAt(i));
			}
		}
		// Deleting after the loop keeps the keyAt indices stable while iterating.
		for (int i : missingIds) {
			stationsById.delete(i);
		}
		missingIds.clear();
		// fetch visible stations that are not cached yet, a few at a time
		for (int i : visibleStations) {
			if (stationsById.get(i) == null) {
				missingIds.add(i);
			}
		}
		if (!missingIds.isEmpty()) {
			int batch = Math.min(MAX_BATCH, missingIds.size());
			int[] batchIds = new int[batch];
			for (int i = 0; i < batch; ++i) {
				batchIds[i] = missingIds.get(i);
			}
			ByteBuffer buffer = mapController.getTransportStationsByIdentifier(batchIds);
			if (buffer != null) {
				NativeParcel parcel = new NativeParcel(buffer);
				// Buffer layout: a station count, then for each station its name, id, numeric key,
				// description, address, x and y, then a count of route groups. Each group is a
				// name, a value count and that many strings.
				int l = parcel.readInt();
				for (int i = 0; i < l; ++i) {
					String name = parcel.readString();
					String id = parcel.readString();
					int swarmid = parcel.readInt();
					String description = parcel.readString();
					String address = parcel.readString();
					int x = parcel.readInt(), y = parcel.readInt();
					GeoPoint geo = CoordConversion.toLL(new Point(x, y));
					Map<String, List<String>> routes = new HashMap<String, List<String>>();

					int k = parcel.readInt();
					for (int j = 0; j < k; ++j) {
						String typeName = parcel.readString();
						int m = parcel.readInt();
						List<String> typeValues = new ArrayList<String>();
						for (int n = 0; n < m; ++n) {
							String value = parcel.readString();
							typeValues.add(value);
						}
						routes.put(typeName, typeValues);
					}
					StopItem item = new StopItem(name, id, 0, description,
							address, geo, routes, false);
					stationsById.put(swarmid, item);
					items.add(item);
				}
				// Example: five missing ids with MAX_BATCH 3 fetch three now and trigger a
				// repaint, so the next draw fetches the other two.
				if (missingIds.size() > batch) {
					getMapController().notifyRepaint();
				}
			}
		}
	}

	@Override
	public List<OverlayItem> prepareDraw() {
		List<OverlayItem> items = super.prepareDraw();

		currentItems.clear();
		visibleItems.clear();
		pendingItems.clear();

		getStations(visibleItems);
		// contains uses TransportItem.equals, so items match by id. After a removal, i steps back
		// so the shifted next item is not skipped.
		for (int i = 0; i < items.size(); ++i) {
			TransportOverlayItem item = (TransportOverlayItem) items.get(i);
			if (!visibleItems.contains(item.getTransportItem())) {
				items.remove(i);
				items.remove(item);
				i--;
			} else {
				currentItems.add(item.getTransportItem());
			}
		}

		// Visible stations that have no overlay item yet become pending and get items below.
		for (int i = 0; i < visibleItems.size(); ++i) {
			TransportItem item = visibleItems.get(i);
			if (!currentItems.contains(item)) {
				pendingItems.add(item);
			}
		}

		addNewOverlayItems(pendingItems);

		return items;
	}

	/**
	 * Each pending item is checked against the current overlay items by equals, so items already
	 * on the overlay are not added again. New ones get the default icon and a balloon with the
	 * item's Spanned text and the placemark background.
	 */
	private void addNewOverlayItems(List<TransportItem> pendingItems) {
		Context context = getMapController().getContext();
		List<OverlayItem> items = getOverlayItems();
		for (TransportItem item : pendingItems) {
			boolean found = false;
			for (int i = 0; i < items.size(); ++i) {
				if (((TransportOverlayItem) items.get(i)).getTransportItem()
						.equals(item)) {
					found = true;
					break;
				}
			}
			if (!found) {
				TransportOverlayItem overlayItem = new TransportOverlayItem(item,
						defaultIcon);
				CustomBalloonItem balloonItem = new CustomBalloonItem(
						getMapController().getContext(),
						overlayItem.getGeoPoint());
				balloonItem.setOnBalloonListener(balloonListener);
				balloonItem.setText(item.buildSpanned(context));
				balloonItem.setDrawableResource(R.drawable.placemark);
				balloonItem.setTailOffset(0);
				overlayItem.setBalloonItem(balloonItem);
				addOverlayItem(overlayItem);
			}
		}
	}
}
