/*
 * Collects points into the smallest latitude range and a longitude interval that may cross the
 * 180th meridian, then builds a LatLngBounds from them. Latitude starts as an empty range of plus
 * and minus infinity, so the first point sets both ends; longitude stays NaN until the first
 * include.
 */
package unnamed;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class LatLngBoundsBuilder {
    private double maxLatitude = Double.NEGATIVE_INFINITY;
    private double minLatitude = Double.POSITIVE_INFINITY;
    private double eastLongitude = Double.NaN;
    private double westLongitude = Double.NaN;

    private boolean containsLongitude(double longitude) {
        boolean z = true;
        boolean z2 = false;
        if (this.westLongitude <= this.eastLongitude) {
            if (!(this.westLongitude <= longitude && longitude <= this.eastLongitude)) {
                z = false;
            }
        } else {
            // West greater than east means the interval wraps past 180: with west 170 and east
            // -170, both 175 and -175 are inside but 0 is not.
            if (this.westLongitude <= longitude || longitude <= this.eastLongitude) {
                z2 = true;
            }
            z = z2;
        }
        return z;
    }

    public LatLngBoundsBuilder include(LatLng point) {
        this.minLatitude = Math.min(this.minLatitude, point.latitude);
        this.maxLatitude = Math.max(this.maxLatitude, point.latitude);
        double longitude = point.longitude;
        if (Double.isNaN(this.westLongitude)) {
            this.westLongitude = longitude;
            this.eastLongitude = longitude;
        } else if (!containsLongitude(longitude)) {
            // Only one edge moves for each outside point: west when LatLngBounds.a for the west
            // edge is smaller than LatLngBounds.b for the east edge, otherwise east.
            if (LatLngBounds.a(this.westLongitude, longitude) < LatLngBounds.b(this.eastLongitude, longitude)) {
                this.westLongitude = longitude;
            } else {
                this.eastLongitude = longitude;
            }
        }
        return this;
    }

    public LatLngBounds build() {
        // A NaN west longitude means include was never called, so building with no points fails
        // here.
        Preconditions.checkArgument(!Double.isNaN(this.westLongitude), "no included points");
        return new LatLngBounds(new LatLng(this.minLatitude, this.westLongitude), new LatLng(this.maxLatitude, this.eastLongitude));
    }
}
