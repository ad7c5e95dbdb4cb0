/*
 * Holds a point, a zoom level and text for a URI handler; 1000 coordinates and zoom -1 mean unset.
 */
package unnamed;

class TextPoint {
    float lat;
    float lon;
    int zoom;
    String text;
    final UriIntentHandler handler;

    TextPoint(UriIntentHandler urihandler) {
        super();
        handler = urihandler;
        lat = 1000;
        lon = 1000;
        zoom = -1;
        text = "";
    }
}
