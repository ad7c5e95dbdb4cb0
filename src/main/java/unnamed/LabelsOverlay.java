/*
 * Map overlay that draws one marker per stored label and responds to taps on its balloons. The
 * constructor and refreshLabels both load every label through LabelCursorAdapter and give each one
 * an overlay item whose balloon reports back to this overlay. A tap on a balloon's close view
 * opens street view at the point already resolved for that label. A tap anywhere else on the
 * balloon opens the label's card. When a balloon finishes animating, this overlay asks for a
 * street view node id, or replays one it already has, through nodeIdResolver. refreshLabels
 * rebuilds all items and reopens the balloon that was showing if its label still exists.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;

import ru.yandex.streetview.StreetViewNodeIdData;
import ru.yandex.streetview.StreetViewService;
import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.overlay.balloon.BalloonItem;
import ru.yandex.yandexmapkit.overlay.balloon.BalloonOverlay;
import ru.yandex.yandexmapkit.overlay.balloon.OnBalloonListener;
import ru.yandex.yandexmapkit.utils.CoordConversion;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.Point;
import ru.yandex.yandexmapt.MapActivity;
import ru.yandex.yandexmapt.cards.CardActivity;
import ru.yandex.yandexmapt.labels.Label;
import ru.yandex.yandexmapt.search.Address;

/**
 * Overlay which displays the user's labels on the map
 */
public class LabelsOverlay extends Overlay implements OnBalloonListener {

	// Static fields, methods //
	public static final int overlayId = IdGenerator.next();
	/**
	 * The field is static, so each new overlay replaces it; refreshLabels reuses whatever drawable
	 * was set last.
	 */
	private static BitmapDrawable markerDrawable;
	// Fields
    private MapActivity activity;
	/**
	 * Horizontal shifts scaled by density that addLabelOverlay uses to place the icon and the
	 * balloon relative to the drawable's centre.
	 */
	private float iconOffsetX;
    private float balloonOffsetX;

    private Context context;
    private Resources resources;

    /**
     * Receives street view node id results for label items.
     */
    StreetViewOverlayObserver nodeIdResolver;

	// Constructors
	public LabelsOverlay(MapController mapController, MapActivity activity) {
		super(mapController);
        this.setPriority((byte) 0);

		this.activity = activity;
        this.context = mapController.getMapView().getContext();
        this.resources = mapController.getMapView().getResources();

		// Resource that will be used all the time
		markerDrawable = mapController.getBitmapDrawableManager().getDrawable(R.drawable.ic_profile_label_minishkin);

        // If the display metrics cannot be read, the density falls back to 1, so the offsets
        // become 11 and 13 pixels.
        float density = 1f;
        try {
            density = resources.getDisplayMetrics().density;
        } catch(Exception e) {
            e.printStackTrace();
        }
		this.iconOffsetX = 11.f * density;
        this.balloonOffsetX = 13.f * density;

		// Create overlay items and put them to the map
		Label[] labels = LabelCursorAdapter.getAllLabels(context);
		for (int labelIndex = 0; labelIndex < labels.length; labelIndex++) {
			addLabelOverlay(labels[labelIndex], markerDrawable);
        }
        // Created after the items are added; it is first used when a balloon animation ends.
        this.nodeIdResolver = new StreetViewOverlayObserver(mapController);
	}

	/**
	 * Adds new overlay item holding a {@link Label}
	 * 
	 * @param label the destination of new overlay item
	 * @param drawable icon of the overlay item
	 * @return created balloon
	 */
	private BalloonItem addLabelOverlay(Label label, BitmapDrawable drawable) {

		LabelOverlayItem labelOverlayItem = new LabelOverlayItem(drawable, label);
		labelOverlayItem.setOffsetY(drawable.getIntrinsicHeight() / 2);
		// Example: a drawable 40 px wide at density 2 gives -(20 - 22.0) = 2 after the int cast,
		// which moves the icon 2 px to the right.
		labelOverlayItem.setOffsetX(-(int)(drawable.getIntrinsicWidth() / 2 - iconOffsetX));

		// Set up balloon
		BalloonItemBase b = new BalloonItemBase(context, label.getGeoPoint());
		b.setText(label.getName());
		b.setOffsetX(-(int)(drawable.getIntrinsicWidth() / 2 - balloonOffsetX));
		b.setOnBalloonListener(this);
		b.setBalloonListener(this);
		labelOverlayItem.setBalloonItem(b);
		addOverlayItem(labelOverlayItem);
		// The balloon is returned so that refreshLabels can show it again for the label that was
		// open.
		return b;
	}

	@Override
	public void onBalloonViewClick(BalloonItem balloonItem, View view) {
		BalloonItemBase b = (BalloonItemBase) balloonItem;
		// A tap on the close view opens street view only when the item already holds a node id
		// with a requested point; otherwise the tap does nothing.
		if (b.getCloseView() == view) {

			if (balloonItem.getOverlayItem() instanceof LabelOverlayItem) {
				StreetViewNodeIdData nodeId = ((LabelOverlayItem) balloonItem
						.getOverlayItem()).getNodeId();
				if (nodeId != null && nodeId.getRequestedPoint() != null) {
					Intent showMapIntent = new Intent(
							"ru.yandex.yandexmapt.action.SHOW_STREET_VIEW");

					GeoPoint point = nodeId.getRequestedPoint();
					showMapIntent.putExtra("streetview.point.lat",
							point.getLat());
					showMapIntent.putExtra("streetview.point.lon",
							point.getLon());
					showMapIntent.putExtra("streetview.point.dir",
							nodeId.getDirection());
					// 102 is the request code that the activity receives back in its activity
					// result callback.
					activity.startActivityForResult(showMapIntent,
							102);
				}
			}

		} else {
			MapPosition pos = mapController.getMapModel().getPosition();
			Intent cardIntent = new Intent().setClass(activity, CardActivity.class);

			LabelOverlayItem item = (LabelOverlayItem) b.getOverlayItem();
			// The label's visibility is recomputed from whether RouteOverlay can route to its
			// point before the label is passed to the card.
			item.getLabel().setVisible(isLabelVisible(item.getLabel()));
			cardIntent.putExtra("labels.label", item.getLabel());
			cardIntent.putExtra("key.card.type", 4);
			// The card receives the label, card type 4 and an Address at the balloon's point with
			// the current zoom.
			cardIntent.putExtra("search.address.object", new Address(
					balloonItem.getGeoPoint(), pos.zoom, null, null));
			activity.startActivity(cardIntent);
		}
	}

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
		// Only BalloonItemBase balloons trigger a node id lookup, but the search address balloon
		// is cleared in every case.
		if (balloonItem instanceof BalloonItemBase) {
            requestNodeId((LabelOverlayItem) balloonItem.getOverlayItem());
		}
		activity.clearSearchAddressBalloon();
	}

    private void requestNodeId(final LabelOverlayItem object) {
        try {
            // Items without a node id ask the street view service for one; items that already have
            // one hand it straight to the resolver. Both paths are posted to the UI thread.
            final StreetViewNodeIdData nodeId = object.getNodeId();
            if (nodeId == null) {
                final ru.yandex.yandexmapkit.utils.GeoPoint point =
                        object.getGeoPoint();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            StreetViewService.instance()
                                    .requestNodeIdByLocation(
                                            point, nodeIdResolver, object);
                        } catch (InterruptedException e) {
                            Log.e("LabelsOverlay",
                                    "requestNodeIdByLocation", e);
                        }
                    }
                });
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        nodeIdResolver.onNodeIdReady(nodeId, object);
                    }
                });
            }
        } catch (Exception e) {
            Log.e("LabelsOverlay", "Balloon: object.point: x="
                    + object.getPoint().x + ", y=" + object.getPoint().y, e);
        }
    }

	/**
	 * Returns balloon for specified label. Require full overlay bounds
	 * iteration.
	 * 
	 * @param labelId the label id to map
	 * @return balloon for the label
	 */
	public BalloonItem findBalloonItem(int labelId) {
		// Every item is cast to LabelOverlayItem, and the balloon of the first item whose database
		// id matches is returned, or null when none matches.
		for (OverlayItem i : getOverlayItems()) {
			LabelOverlayItem item = (LabelOverlayItem) i;
			if (item.getLabel().getDatabaseId() == labelId)
				return item.getBalloonItem();
		}
		return null;
	}

	/**
	 * Adds an overlay item holding a new label at the current map position.
	 */
	public void hideBalloonIfShowingItem() {
		// The map centre is held in internal point coordinates and is converted to latitude and
		// longitude. The new item gets no balloon, unlike the items made by addLabelOverlay.
		MapPosition pos = getMapController().getMapModel().getPosition();
		GeoPoint l = CoordConversion.toLL(new Point(pos.pointX, pos.pointY));
		Label dummy = new Label(l);
		LabelOverlayItem overlay = new LabelOverlayItem(getMapController().getBitmapDrawableManager().getDrawable(R.drawable.ic_profile_label_minishkin), dummy);
		addOverlayItem(overlay);
	}

	public void refreshLabels() {
		// 1. Find balloon item that is shown
		// 2. Remove all overlay items
		// 3. Add new actual overlay items
		// 4. If 1. has shown balloon, iterate over overlay items and check if they represent the same label as balloon item
		// 5. If so, show balloon for this overlay item
		BalloonOverlay balloonOverlay = getMapController().getOverlayManager().getBalloon();
		BalloonItem curBalloon = null;
		// A balloon counts as current only when the balloon overlay and the balloon are both
		// visible and the balloon's item belongs to this overlay.
		if (balloonOverlay != null && balloonOverlay.isVisible()) {
			curBalloon = balloonOverlay.getBalloonItem();
		}
		LabelOverlayItem curLabel = null;
		if (curBalloon != null) {
			OverlayItem item = curBalloon.getOverlayItem();
			if (!curBalloon.isVisible() || !getOverlayItems().contains(item)) {
				curBalloon = null;
			}
			else {
				curLabel = (LabelOverlayItem) item;
			}
		}

		// The open item has to be found before this clear, because afterwards none of the old
		// items belongs to this overlay any more.
		clearOverlayItems();

		// Create overlay items and put them to the map
		Label[] labels = LabelCursorAdapter.getAllLabels(context);
		for (int labelIndex = 0; labelIndex < labels.length; labelIndex++) {
            Label curL = labels[labelIndex];
            BalloonItem balloonItem = addLabelOverlay(curL, markerDrawable);
			// Labels are matched by database id because the old items are discarded; the new
			// balloon for the same id is the one shown.
			if (curLabel != null && curL.getDatabaseId() == curLabel.getLabel().getDatabaseId())
				getMapController().showBalloon(balloonItem);
		}
	}

	@Override
	public int getId() {
		return overlayId;
	}

	private boolean isLabelVisible(Label label) {
		// Casts the overlay registered under RouteOverlay.OVERLAY_ID and asks it whether a route
		// to the label's point is possible.
		return ((RouteOverlay)mapController.getOverlayManager().getOverlay(RouteOverlay.OVERLAY_ID)).isRoutingPossible(label.getGeoPoint());
	}
}
