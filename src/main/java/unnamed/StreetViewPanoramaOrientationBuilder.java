/*
 * Builds a StreetViewPanoramaOrientation from tilt and bearing, starting at zero or from a copied
 * orientation; the setters return the builder for chaining.
 */
package unnamed;

import com.google.android.gms.maps.model.StreetViewPanoramaOrientation;

public final class StreetViewPanoramaOrientationBuilder {
    public float tilt;
    public float bearing;

    public StreetViewPanoramaOrientationBuilder() {
    }

    public StreetViewPanoramaOrientationBuilder(StreetViewPanoramaOrientation orientation) {
        this.bearing = orientation.bearing;
        this.tilt = orientation.tilt;
    }

    public StreetViewPanoramaOrientationBuilder setTilt(float tilt) {
        this.tilt = tilt;
        return this;
    }

    public StreetViewPanoramaOrientation build() {
        // Tilt is passed first and bearing second, whatever order the setters were called in.
        return new StreetViewPanoramaOrientation(this.tilt, this.bearing);
    }

    public StreetViewPanoramaOrientationBuilder setBearing(float bearing) {
        this.bearing = bearing;
        return this;
    }
}
