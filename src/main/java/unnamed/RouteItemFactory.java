/*
 * Prepares a route's segments for display. setupSegments gives each segment the subclass's
 * drawable and a balloon from createBalloon, whose text comes from getBalloonText with the
 * segment's index in the route.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.map.route.RouteSegment;
import ru.yandex.yandexmapkit.overlay.balloon.BalloonItem;

/**
 * Создает и настраивает отображение маршрута на карте.
 *
 */
public abstract class RouteItemFactory<T extends RouteSegment> {

    private MapController mapController;

    public RouteItemFactory(MapController mapController) {
        super();

        this.mapController = mapController;
    }

    public RouteText createTextData(Route<T> r) {
        return RouteText.empty();
    }

    public void setupSegments(Route<T> r) {
        T[] segments = r.getSegments();
        // Each createBalloon call runs a linear indexOf, so setup cost grows with the square of
        // the segment count: 100 segments can take about 5,050 equals checks.
        for (int i = 0; i < segments.length; ++i) {
            T segment = segments[i];
            segment.setDrawable(getSegmentDrawable(r, segment));
            segment.setBalloonItem(createBalloon(r, segment));
        }
    }

    /**
     * Изображение для сегмента
     */
    protected abstract Drawable getSegmentDrawable(Route<T> r, T segment);
    
    /**
     * Генерация балуна для сегмента
     */
    protected BalloonItem createBalloon(Route<T> r, T segment) {

        // indexOf matches by equals, so equal segments all get the first match's index, and -1 is
        // passed on when nothing matches.
        int idx = r.indexOf(segment);

        BalloonItem balloon = new BalloonItem(mapController.getContext(), 
                segment.getGeoPoint());

        // Текст сообщения
        String message = getBalloonText(r, idx);
        balloon.setText(message);
        segment.setBalloonItem(balloon);

        return balloon;
    }
    
    /**
     * Генерация текста сообщения для сегмента
     */
    protected String getBalloonText(Route<T> r, int selectedSegmentIndex) {
        String message ="";
        return message;

    }

    public MapController getMapController() {
        return mapController;
    }

}
