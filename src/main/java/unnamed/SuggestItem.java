/*
 * Holds one search suggestion read from the suggest XML: its type, coordinates, display and search
 * text, and distance both as a number and as text.
 */
package unnamed;

public class SuggestItem {

    public static final String TYPE_ADDRESS = "address";
    public static final String TYPE_ORGANIZATION = "organization";

    public final String type;
    public final double latitude;
    public final double longitude;
    public final String displayText;
    public final String searchText;
    public final String distanceText;
    public final double distance;
    private String extra;
    private String name;
    private int kind;

    SuggestItem(final String type, final double latitude, final double longitude,
                final String displayText, final String searchText,
                final double distance, final String distanceText) {

        this.type = type;
        this.latitude = latitude;
        this.longitude = longitude;
        this.displayText = displayText;
        this.searchText = searchText;
        this.distanceText = distanceText;
        this.distance = distance;
        this.extra = "";
        // name starts as the display text and extra as an empty string; nothing in this class
        // changes either afterwards.
        this.name = this.displayText;

        // kind is 1 only when the type is address, compared without regard to case; every other
        // type, including organization, gives 2. A null type throws here.
        if (type.equalsIgnoreCase(TYPE_ADDRESS)) {
            this.kind = 1;
        } else {
            this.kind = 2;
        }
    }

    public String getDisplayText() {
        return displayText;
    }

    public String getSearchText() {
        return searchText;
    }

    public String getDistanceText() {
        return distanceText;
    }

    public String getExtra() {
        return extra;
    }

    public String getName() {
        return name;
    }

    public int getKind() {
        return kind;
    }
}
