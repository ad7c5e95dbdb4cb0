/*
 * Holds a latitude, longitude and angle for a URI handler; 1000 means unset.
 */
package unnamed;

class AnglePoint {
    float lat;
    float lon;
    float angle;
    final UriIntentHandler handler;

    AnglePoint(UriIntentHandler urihandler) {
        super();
        handler = urihandler;
        lat = 1000;
        lon = 1000;
        angle = 0;
    }
}
