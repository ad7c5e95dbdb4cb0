/*
 * Holds two corner coordinates for a URI handler; 1000, outside any valid latitude or longitude,
 * marks unset.
 */
package unnamed;

class BoundsRect {
    float startLat;
    float startLon;
    float endLat;
    float endLon;
    final UriIntentHandler handler;

    BoundsRect(UriIntentHandler urihandler) {
        super();
        handler = urihandler;
        startLat = 1000;
        startLon = 1000;
        endLat = 1000;
        endLon = 1000;
    }
}
