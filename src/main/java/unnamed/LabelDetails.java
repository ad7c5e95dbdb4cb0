/*
 * Holds a point, an extra point and label text for a URI handler; coordinates start at 1000,
 * meaning unset, and strings start empty.
 */
package unnamed;

class LabelDetails {
    float lat;
    float lon;
    float extraLat;
    float extraLon;
    String name;
    String address;
    String description;
    final UriIntentHandler handler;

    LabelDetails(UriIntentHandler urihandler) {
        super();
        handler = urihandler;
        lat = 1000;
        lon = 1000;
        extraLat = 1000;
        extraLon = 1000;
        name = "";
        address = "";
        description = "";
    }
}
