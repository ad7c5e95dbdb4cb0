/*
 * Renders public transport routes: builds the summary texts for a route and a balloon for each
 * route point, and reports each shown balloon as an event. If any segment is a taxi,
 * createTextData switches all three texts to their taxi variants; otherwise the title and
 * description show the travel time and the subtitle combines the transfer count, a walking icon
 * and the distance. Balloon clicks and hides do nothing here.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.map.route.RouteSegment;
import ru.yandex.yandexmapkit.map.route.publictransport.PublicTransportRouteSegment;
import ru.yandex.yandexmapkit.overlay.balloon.BalloonItem;
import ru.yandex.yandexmapkit.overlay.balloon.OnBalloonListener;
import ru.yandex.yandexmapkit.utils.Utils;
import ru.yandex.yandexmapt.MapApplication;

public class TransitRouteOverlay extends PublicTransportOverlay implements OnBalloonListener {
    public TransitRouteOverlay(MapController mapController) {
        super(mapController);
    }

    @Override
    public RouteText createTextData(Route<PublicTransportRouteSegment> route) {
        boolean isTaxi = false;

        // The scan stops at the first taxi segment; a route with no segments is treated as
        // non-taxi.
        for (PublicTransportRouteSegment segment : route.getSegments()) {
            if (segment.getTransportType() == TransportType.TAXI) {
                isTaxi = true;
                break;
            }
        }

        RouteText text = new RouteText();
        text.title = buildTimeText(route, isTaxi);
        text.subtitle = buildTransportText(route, isTaxi);
        // For a non-taxi route the description comes from buildTimeText, so it equals the title.
        text.description = buildSubtitle(route, isTaxi);
        return text;
    }

    private Spanned buildSubtitle(Route<PublicTransportRouteSegment> route, boolean taxi) {
        if (taxi) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(getMapController().getContext().getResources().getString(R.string.ruler_routelayer_description_taxi));
            return ssb;
        } else {
            return buildTimeText(route, taxi);
        }
    }

    private Spanned buildTimeText(Route<PublicTransportRouteSegment> route, boolean taxi) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (taxi) {
            ssb.append(getMapController().getContext().getResources().getString(R.string.ruler_routelayer_taxi));
        } else {
            ssb.append("≈ ").append(MapUiUtils.formatDuration(getMapController().getContext(), route.getTravelTime()).toString());
        }
        return ssb;
    }

    private Spanned buildTransportText(Route<PublicTransportRouteSegment> route, boolean taxi) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (taxi) {
            // Taxi routes show only the travel time, prefixed with " ≈ ".
            ssb.append(" ≈ ");
            ssb.append(MapUiUtils.formatDuration(getMapController().getContext(), route.getTravelTime()).toString());
        } else {
            Context context = getMapController().getContext();
            // The cast requires the route to be a PublicTransportRoute whenever no taxi segment
            // was found.
            int transferCount = ((PublicTransportRoute) route).getTransferCount();
            Resources res = context.getResources();
            String[] transferStrings = new String[]{res.getString(R.string.ruler_transfer_few), res
                    .getString(R.string.ruler_transfer_meny), res.getString(R.string.ruler_transfer_mult)};
            // Positive counts print the number and one of the three forms picked by
            // Utils.getPluralForm, for example "2 " followed by the form it picks for 2; zero
            // prints the no-transfers string.
            if (transferCount > 0) {
                ssb.append(String.valueOf(transferCount)).append(" ")
                        .append(Utils.getPluralForm(transferStrings, transferCount));
            } else {
                ssb.append(res.getString(R.string.ruler_transfer_none));
            }

            // The second of these two spaces is the character the walk icon replaces, leaving one
            // visible space after the comma.
            ssb.append(",  ");

            // The ImageSpan covers only the final character, and alignment value 1 places the icon
            // on the text baseline.
            ssb.setSpan(new ImageSpan(context, R.drawable.icon_walk, 1), ssb.length() - 1, ssb.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(" ");
            ssb.append(MapUiUtils.formatDistance(getMapController().getContext(), route.getDistance()).toString());
        }
        return ssb;
    }

    @Override
    protected BalloonItem createBalloon(Route<PublicTransportRouteSegment> route, PublicTransportRouteSegment segment) {
        int index = route.indexOf(segment);
        CustomBalloonItem item = new CustomBalloonItem(getMapController().getContext(),
                segment.getGeoPoint());
        CharSequence text = getBalloonText(route, index);
        item.setText(text);
        // Non-final points get a zero tail offset; together with the next check, every index not
        // past the last gets this overlay as its listener.
        if (index < route.getSegments().length - 1) {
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
    public void onBalloonViewClick(final BalloonItem item, final View view) {

    }

    @Override
    public void onBalloonShow(BalloonItem element) {
        RouteSegment segment = (RouteSegment)element.getOverlayItem();
        // Unlike the car overlay, this does not change the route's selected index; it only reports
        // the point type.
        MapApplication.sendEvent("route.select-route-point", new TransitRoutePointParams(this, segment));
    }

    @Override
    public void onBalloonHide(final BalloonItem element) {

    }

    @Override
    public void onBalloonAnimationStart(final BalloonItem element) {

    }

    @Override
    public void onBalloonAnimationEnd(final BalloonItem element) {
        return;
    }
}
