/*
 * Draws a public transport route on the map. setupSegments hides the two end nodes and marks which
 * legs must not show a transfer icon, then hands over to the parent setup. getSegmentDrawable
 * reads that mark to draw each node as a plain centered dot, or as the dot with its transport icon
 * layered above it.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.R;
import ru.yandex.yandexmapkit.map.route.publictransport.PublicTransportRouteSegment;

public class PublicTransportOverlay extends RouteItemFactory<PublicTransportRouteSegment> {

    public PublicTransportOverlay(MapController mapController) {
        super(mapController);
    }

    /** Отмечает сегменты без значка пересадки и скрывает концы маршрута */
    @Override
    public void setupSegments(Route<PublicTransportRouteSegment> route) {
        PublicTransportRouteSegment[] segments = route.getSegments();
        // Routes with one segment or none are left unmarked. Indexes 0 and last are the start and
        // end points, so index 1 is the first real leg and also gets no icon.
        if (segments != null && segments.length > 1) {
            // Начало маршрута
            segments[0].hideTransferIcon = true;
            segments[1].hideTransferIcon = true;
            segments[0].setVisible(false);

            // Конец маршрута
            segments[segments.length - 1].setVisible(false);
            segments[segments.length - 1].hideTransferIcon = true;

            // The loop starts at 2 because 0 and 1 are already marked. A metro leg right after
            // another metro leg hides its icon, so a run of underground legs shows one icon.
            for (int i = 2; i < segments.length - 1; i++) {
                if (segments[i].getTransportType() == TransportType.UNDERGROUND &&
                        segments[i - 1].getTransportType() == TransportType.UNDERGROUND) {
                    segments[i].hideTransferIcon = true;
                }
            }
        }

        super.setupSegments(route);
    }

    @Override
    protected String getBalloonText(Route<PublicTransportRouteSegment> route, int segmentId) {
        // segmentId indexes the array directly, so an index outside it throws.
        return route.getSegments()[segmentId].getText();
    }

    /**
     * Создает значок узла маршрута для участка,
     * при необходимости со значком пересадки поверх него.
     */
    @Override
    public Drawable getSegmentDrawable(Route<PublicTransportRouteSegment> route,
                                    PublicTransportRouteSegment segment) {
        Resources res = getMapController().getContext().getResources();
        // The node bitmap is decoded anew on every call.
        Bitmap bottom = BitmapFactory.decodeResource(res, R.drawable.route_node);

        BitmapDrawable bottomDrawable = new BitmapDrawable(res, bottom);
        Drawable top = bottomDrawable;
        bottomDrawable.setGravity(Gravity.CENTER);

        TransportType type = segment.getTransportType();
        if (type != null && !segment.hideTransferIcon) {
            type.loadIcon(getMapController());
            BitmapDrawable icon = type.getIcon();

            if (icon != null) {
                LayerDrawable layer = new LayerDrawable(new Drawable[] { bottomDrawable, icon });
                top = layer;
                // With a 30 px icon on a 40 px node, the right inset is -10 and the bottom inset
                // is 30 - 10 = 20, which lifts the icon and lets it stick out to the right.
                layer.setLayerInset(1, 0, 0, type.getIconOffsetX(),
                        type.getIconOffsetY() - bottom.getHeight() / 4);
            }
        }

        return top;
    }

}
