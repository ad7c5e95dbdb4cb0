/*
 * Shows one step of a public transport route at a time: the step number, text and icon for the
 * selected segment, with previous and next buttons to move between segments. setRoute must be
 * called before anything else that reads routes, because routes starts as null. Button taps, the
 * details screen result and selectStepNear each change stepIndex and then call updateStepViews.
 * updateStepViews redraws the views and writes the index back to the route. Only segments 1 to
 * length minus 2 are shown as steps; the loop in selectStepNear also skips the first and last
 * segments.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.map.route.publictransport.PublicTransportRouteSegment;
import ru.yandex.yandexmapkit.utils.CoordConversion;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapt.MapApplication;

public class RouteStepsPanel extends BasePanel {
	
	private static final String ASSIST_TAG = "transport_route_assist";
	PublicTransportRoute routes = null;
	/**
	 * Index into the route's segment array of the step on screen; 1 is the first step, since index
	 * 0 is never shown.
	 */
	int stepIndex = 1;
	
	/**
	 * Opens the details screen with request code 1, passing all segments and the current step; the
	 * chosen step comes back through onActivityResult. Each endpoint is sent either as its geocode
	 * title, when it has one, or as its raw point, and the two cases use different extra keys.
	 */
	private View.OnClickListener detailsClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			RouteOverlay2 overlay = (RouteOverlay2) mapController.getOverlayManager().getOverlay(RouteOverlay.OVERLAY_ID);
			Intent intent = new Intent("ru.yandex.yandexmapt.action.routes.show_details");
			intent.putExtra("route", (Parcelable[]) routes.getSegments());
			intent.putExtra("route_index_return", stepIndex);
			if (overlay.getStartWaypoint().getGeoCode() != null) {
				intent.putExtra("route_start_geocode", overlay.getStartWaypoint().getGeoCode().getTitle());
			} else {
				intent.putExtra("route_start_point", overlay.getStartWaypoint().getGeoPoint());
			}
			if (overlay.getEndWaypoint().getGeoCode() != null) {
				intent.putExtra("route_end_geocode", overlay.getEndWaypoint().getGeoCode().getTitle());
			} else {
				intent.putExtra("route_end_point", overlay.getEndWaypoint().getGeoPoint());
			}
			dialogManager.launchActivityForResult(intent, 1);
			
			MapApplication.reportEvent("route.open-route-details-view");
		}
	};
	
	private final String label;
	final TextView stepNumberView;
	final TextView stepTextView;
	final ImageView stepIconView;
	final ImageButton prevButton;
	final ImageButton nextButton;
	private final TextView detailsTextView;

	private View headerView;
	
	public RouteStepsPanel(MapController ctrl, DialogSettings manager) {
		super(ctrl, manager);
		Context context = ctrl.getContext();
		
		ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.route_step, null);
		
		label = context.getString(R.string.route_steps);
		
		headerView = view.findViewById(R.id.header);
		// Setting a listener, even an empty one, makes the header clickable, so taps on it are
		// consumed here.
		headerView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		stepNumberView = (TextView) view.findViewById(R.id.search_status);
		stepTextView = (TextView) view.findViewById(R.id.txt);
		stepIconView = (ImageView) view.findViewById(R.id.icon);
		
		prevButton = (ImageButton) view.findViewById(R.id.prev);
		prevButton.setOnClickListener(stepSwitchListener );
		prevButton.setEnabled(false);
		nextButton = (ImageButton) view.findViewById(R.id.next);
		nextButton.setOnClickListener(stepSwitchListener );
		nextButton.setEnabled(false);
		
		View editView = view.findViewById(R.id.edit_button);
		editView.setOnClickListener(detailsClickListener);
		
		// Uses the same id as stepTextView, so this is the same view, and tapping the step text
		// also opens the details screen.
		detailsTextView = (TextView)view.findViewById(R.id.txt);
		detailsTextView.setOnClickListener(detailsClickListener);
		
		// The header is detached from the inflated layout so that getTopView can hand it to the
		// dialog manager on its own.
		view.removeView(headerView);
	}
	
	/**
	 * Both arrow buttons share this listener and tell themselves apart by identity; the event is
	 * sent on every tap, even when clamping leaves the step unchanged.
	 */
	private View.OnClickListener stepSwitchListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			
			if (nextButton.equals(v)) {
				moveStep(true);
			} else if (prevButton.equals(v)) {
				moveStep(false);
			}
			
			MapApplication.sendEvent("route.switch-route-steps" , new HashMap<String, String>() {{
				put("source", "guide");
			}});
		}
	};
	
	/**
	 * Moves the index by one and clamps it to the range 1 to length minus 1 before redrawing with
	 * the segment highlighted on the map.
	 */
	private void moveStep(boolean forward) {
		if (forward) {
			stepIndex ++;
			if (stepIndex >= routes.getSegments().length) {
				stepIndex = routes.getSegments().length - 1;
			}
		} else {
			stepIndex --;
			if (stepIndex < 1) {
				stepIndex = 1;
			}
		}
		updateStepViews(true);
	}
	
	/**
	 * The work is posted to the map view's queue, so the runnable reads stepIndex when it runs,
	 * not when it is posted.
	 */
	private void updateStepViews(final boolean highlight) {
		mapController.getMapView().post(new Runnable() {
			@Override
			public void run() {
				PublicTransportRouteSegment[] segs = routes.getSegments();
				// The buttons are enabled by where the index sits between 1 and lastIndex; with 5
				// segments lastIndex is 3, so step 1 disables previous, step 3 disables next, and
				// step 2 enables both.
				int lastIndex = segs.length - 2;
				if (stepIndex == 1) {
					prevButton.setEnabled(false);
					if (lastIndex != 1) nextButton.setEnabled(true); else nextButton.setEnabled(false);
				} else if (stepIndex == lastIndex) {
					nextButton.setEnabled(false);
					prevButton.setEnabled(true);
				} else if (stepIndex > 1 && stepIndex < lastIndex) {
					prevButton.setEnabled(true);
					nextButton.setEnabled(true);
				}
				// Indices outside 1 to lastIndex, such as the -1 default from onActivityResult,
				// leave the text, icon and route selection as they were.
				if (stepIndex < 1 || stepIndex > lastIndex) {
					return;
				}
				stepNumberView.setText(String.valueOf(stepIndex));
				String text = segs[stepIndex].getBalloonItem().getText().toString();
				// Balloon text carries HTML line breaks, which are turned into newlines for the
				// plain TextView.
				stepTextView.setText(text.replace("<br/>", "\n"));
				PublicTransportRouteSegment seg = segs[stepIndex];
				// Bus, trolley, tram and minibus share one icon, underground has its own, and
				// every other type falls back to the train icon.
				switch (seg.getTransportType()) {
				case BUS:
				case TROLLEY:
				case TRAM:
				case MINIBUS:
					stepIconView.setImageResource(R.drawable.bus_icon);
					break;
				case UNDERGROUND:
					stepIconView.setImageResource(R.drawable.metro_icon);
					break;
				default:
					stepIconView.setImageResource(R.drawable.train_icon);
					break;
				}
				// Keeping the route's selection in line with the panel lets a later setRoute
				// resume at this step.
				routes.setSelectedIndex(stepIndex);
				if (highlight) {
					RouteOverlay2 overlay = (RouteOverlay2) mapController.getOverlayManager().getOverlay(RouteOverlay.OVERLAY_ID);
					overlay.showSegmentRegion(seg);
				}
			}
		});
	}
	
	/**
	 * Resumes at the route's own selected index and highlights that segment.
	 */
	public void setRoute(PublicTransportRoute route) {
		routes = route;
		stepIndex = route.getSelectedIndex();
		updateStepViews(true);
	}
	
	@Override
	public void onHide() {
		routes.clearSelection();
	}

	@Override
	public int getTypeId() {
		return 4;
	}

	@Override
	public View getBottomView() {
		return null;
	}

	@Override
	public View getTopView() {
		return headerView;
	}
	
	@Override
	protected void onShow() {
		dialogManager.showTop(headerView);
		RouteOverlay2 routeOverlay = (RouteOverlay2) mapController.getOverlayManager().getOverlay(RouteOverlay2.OVERLAY_ID);
		routeOverlay.setVisible(true);
	}

	@Override
	public int onBackPressed() {
		((RouteOverlay2)mapController.getOverlayManager().getOverlay(RouteOverlay.OVERLAY_ID)).clearRoute(true);
		return 9;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Becomes -1 when the details screen returns no index, and updateStepViews then draws no
		// step.
		stepIndex = data.getIntExtra("result_route_index_return", -1);
		updateStepViews(true);
	}
	
	/**
	 * Selects the middle segment whose point is nearest to pt; because of the >= test, the later
	 * segment wins a tie. With fewer than 3 segments the loop never runs, minDistSeg stays -1 and
	 * nothing changes. The redraw passes false, so the map is not moved to the segment.
	 */
	public void selectStepNear(GeoPoint pt) {
		PublicTransportRouteSegment segs [] = routes.getSegments();
		double minDist = Float.MAX_VALUE;
		int minDistSeg = -1;
		for (int i = 1; i < segs.length - 1; ++i) {
			double dist = CoordConversion.getDistance(segs[i].getGeoPoint(), pt);
			if (minDist >= dist) {
				minDist = dist;
				minDistSeg = i;
			}
		}
		if (minDistSeg > 0) {
			routes.setSelectedIndex(minDistSeg);
			stepIndex = minDistSeg;
			updateStepViews(false);
		}
	}
}
