/*
 * Builds a StreetViewPanoramaCamera from zoom, tilt and bearing, either from zero values or copied
 * from an existing camera. Each setter returns the builder so calls can be chained, and build
 * reads the three public fields as they stand at that moment.
 */
package unnamed;

import com.google.android.gms.maps.model.StreetViewPanoramaCamera;
import com.google.android.gms.maps.model.StreetViewPanoramaOrientation;

public final class StreetViewPanoramaCameraBuilder {
    public float zoom;
    public float tilt;
    public float bearing;

    /**
     * All three fields start at 0 when no camera is given.
     */
    public StreetViewPanoramaCameraBuilder() {
    }

    public StreetViewPanoramaCameraBuilder(StreetViewPanoramaCamera camera) {
        this.zoom = camera.zoom;
        this.bearing = camera.bearing;
        this.tilt = camera.tilt;
    }

    public StreetViewPanoramaCameraBuilder setZoom(float zoom) {
        this.zoom = zoom;
        return this;
    }

    /**
     * Replaces tilt and bearing together; zoom is left unchanged.
     */
    public StreetViewPanoramaCameraBuilder setOrientation(StreetViewPanoramaOrientation orientation) {
        this.tilt = orientation.tilt;
        this.bearing = orientation.bearing;
        return this;
    }

    public StreetViewPanoramaCamera build() {
        // The constructor takes zoom, tilt and bearing in that order, which is not the order the
        // fields are declared in.
        return new StreetViewPanoramaCamera(this.zoom, this.tilt, this.bearing);
    }

    public StreetViewPanoramaCameraBuilder setTilt(float tilt) {
        this.tilt = tilt;
        return this;
    }

    public StreetViewPanoramaCameraBuilder setBearing(float bearing) {
        this.bearing = bearing;
        return this;
    }
}
