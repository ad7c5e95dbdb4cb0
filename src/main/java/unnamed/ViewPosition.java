/*
 * Holds a map center and zoom for a URI handler; 1000 and -1 mean unset.
 */
package unnamed;

class ViewPosition {
    float lat;
    float lon;
    int zoom;
    final UriIntentHandler handler;

    ViewPosition(UriIntentHandler urihandler) {
        super();
        handler = urihandler;
        lat = 1000;
        lon = 1000;
        zoom = -1;
    }
}
