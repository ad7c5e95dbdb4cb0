/*
 * Renders car routes on the map: builds the balloon for each route point, the text inside it, and
 * the summary texts for a route. createBalloon calls getBalloonText, which joins the segment's
 * street names for ordinary points and switches to a start/end summary for the last point. Balloon
 * events feed back into the selected route held by the route overlay: showing a balloon stores its
 * segment as the selected index and reports an event, and tapping one starts MapActivity with the
 * route-error dialog action for that index.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.view.View;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.map.route.RouteSegment;
import ru.yandex.yandexmapkit.map.route.auto.AutoRouteSegment;
import ru.yandex.yandexmapkit.overlay.balloon.BalloonItem;
import ru.yandex.yandexmapkit.overlay.balloon.OnBalloonListener;
import ru.yandex.yandexmapt.MapActivity;
import ru.yandex.yandexmapt.MapApplication;

public class AutoRouteOverlay extends AutoRouteView implements OnBalloonListener {
    private static final String SEPARATOR2 = ", ";

    private MapActivity activity;

    public AutoRouteOverlay(MapActivity activity, MapController mapController) {
        super(mapController);
        this.activity = activity;
    }

    /**
     * Returns an empty string for the -1 sentinel; otherwise distances under 1000 stay in metres
     * and larger ones are scaled to kilometres. Example: 2500 falls in the second branch, 2500 /
     * 10 / 100 = 2.5, giving "2.50" followed by the kilometre unit string.
     */
    protected String formatDistance(float distance) {
        Context ctx = this.getMapController().getContext();
        if (distance != -1.0f) {
            String units;
            float distVal;
            if (distance < 1000.0f) {
                distVal = distance;
                if (distance > 10.0f) {
                    distVal = (distance / 10.0f) * 10.0f;
                }
                units = ctx.getString(R.string.distance_format_metres);

            } else if (distance < 10000.0f) {
                distVal = distance / 10.0f / 100.0f;
                units = ctx.getString(R.string.distance_format_kms);
            } else if (distance < 100000.0f) {
                distVal = distance / 100.0f / 10.0f;
                units = ctx.getString(R.string.distance_format_kms);
            } else {
                distVal = distance / 1000.0f;
                units = ctx.getString(R.string.distance_format_kms);
            }
            // Every branch prints two decimals, so 350 metres shows as "350.00" plus the metre
            // unit.
            return String.format("%.2f %s", distVal, units);
        } else {
            return "";
        }
    }

    /**
     * Builds the summary: a start or end heading, the route distance when positive, then a jams or
     * no-jams line chosen by the route's includesTraffic build argument.
     */
    private String buildSegmentText(Route<AutoRouteSegment> route, int index) {
        StringBuilder s = new StringBuilder(100);
        boolean jam = route.getBuildArgs().includesTraffic;
        Context ctx = this.getMapController().getContext();
        // With a single segment 0 and last are the same index, and the start heading wins because
        // it is tested first.
        int last = route.getSegments().length - 1;
        if (index == 0) {
            s.append(ctx.getString(R.string.auto_point_start));
        } else if (index == last) {
            s.append(ctx.getString(R.string.auto_point_end));
        } else {
            // Any middle index is logged and yields an empty string; getBalloonText only calls
            // this for the last index.
            Log.e("RouteOverlay", "Unexpected segment index must be 0th or last");
            assert false;
            return "";
        }

        float dist = route.getDistance();
        if (dist > 0.0f) {
            // The distance line is wrapped in newlines so the traffic line starts on its own row.
            s.append(String.format("\n%s %s\n", ctx.getString(R.string.auto_dist_text),
                    formatDistance(dist)));
        }

        if (jam) {
            s.append(ctx.getString(R.string.route_has_jams));
        } else {
            s.append(ctx.getString(R.string.route_no_jams));
        }
        return s.toString();
    }

    @Override
    protected String getBalloonText(Route<AutoRouteSegment> route, int index) {
        // The last point gets the summary text; every other point lists its segment names joined
        // by ", ", with no separator before the first name, and an empty name array gives an empty
        // text.
        if (index == route.getSegments().length - 1) {
            return buildSegmentText(route, index);
        }
        boolean first = true;
        StringBuilder sb = new StringBuilder(100);
        for (String name : route.getSegments()[index].getNames()) {
            if (!first) {
                sb.append(SEPARATOR2);
            } else {
                first = false;
            }
            sb.append(name);
        }
        return sb.toString();
    }

    @Override
    protected BalloonItem createBalloon(Route<AutoRouteSegment> route,
                                         AutoRouteSegment segment) {
        int index = route.indexOf(segment);
        CustomBalloonItem item = new CustomBalloonItem(getMapController().getContext(),
                segment.getGeoPoint());
        CharSequence text = getBalloonText(route, index);
        item.setText(text);
        // Non-final points get the point background icon and a zero tail offset; the final point
        // keeps the default look. Together with the next check, the listener is attached for every
        // index not past the last.
        if (index < route.getSegments().length - 1) {
            item.setIconResource(R.drawable.route_point_background);
            item.setTailOffset(0);
            item.setOnBalloonListener(this);
        }
        if (index == route.getSegments().length - 1) {
            item.setOnBalloonListener(this);
        }
        segment.setBalloonItem(item);
        return item;
    }

    @Override
    public RouteText createTextData(Route<AutoRouteSegment> route) {
        RouteText text = new RouteText();
        text.title = buildTimeText(route);
        text.description = buildSubtitle(route);
        text.subtitle = buildDistanceText(route);
        return text;
    }

    private Spanned buildSubtitle(Route<AutoRouteSegment> route) {
        if (route instanceof RouteLayer) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(getMapController().getContext().getResources().getString(R.string.ruler_routelayer_description));
            return ssb;
        }
        return buildTimeText(route);
    }

    private Spanned buildTimeText(Route<AutoRouteSegment> route) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (route instanceof RouteLayer) {
            ssb.append(getMapController().getContext().getResources().getString(R.string.ruler_routelayer));
        } else {
            ssb.append("≈ ").append(MapUiUtils.formatDuration(getMapController().getContext(), route.getTravelTime()).toString());
        }
        return ssb;
    }

    private Spanned buildDistanceText(Route<AutoRouteSegment> route) {
        // Stays null for a RouteLayer, so users of createTextData must accept a null subtitle.
        SpannableStringBuilder ssb = null;
        if (!(route instanceof RouteLayer)) {
            ssb = new SpannableStringBuilder();
            ssb.append(MapUiUtils.formatDistance(getMapController().getContext(), route.getDistance()).toString());
        }
        return ssb;
    }

    @Override
    public void onBalloonViewClick(final BalloonItem item, final View view) {
        // The overlay registered under RouteOverlay.OVERLAY_ID is cast to RouteOverlay2 and holds
        // the currently selected route.
        RouteOverlay2 overlay = (RouteOverlay2)getMapController().getOverlayManager().getOverlay(RouteOverlay.OVERLAY_ID);
        Route route = overlay.getSelectedRoute();
        // The selected index is checked against the segment count before being sent as the
        // "key.segment" extra.
        if (route.getSelectedIndex() < route.getSegments().length) {
            Intent intent = new Intent("ru.yandex.yandexmapt.action.SHOW_ROUTE_ERROR_DIALOG");
            intent.setClass(activity, MapActivity.class);
            intent.putExtra("key.segment", route.getSelectedIndex());
            activity.startActivity(intent);
        }
    }

    @Override
    public void onBalloonShow(BalloonItem element) {
        RouteSegment segment = (RouteSegment)element.getOverlayItem();
        RouteOverlay2 overlay = (RouteOverlay2)getMapController().getOverlayManager().getOverlay(RouteOverlay.OVERLAY_ID);
        Route route = overlay.getSelectedRoute();
        // Stores the shown point as the route's selected index, which onBalloonViewClick later
        // reads.
        route.setSelectedIndex(route.indexOf(segment));
        MapApplication.sendEvent("route.select-route-point", new AutoRoutePointParams(this, segment));
    }

    @Override
    public void onBalloonHide(final BalloonItem element) {

    }

    @Override
    public void onBalloonAnimationStart(final BalloonItem element) {

    }

    @Override
    public void onBalloonAnimationEnd(final BalloonItem element) {
        // Clears the activity's address search balloon once this balloon's animation finishes.
        activity.clearSearchAddressBalloon();
    }
}
