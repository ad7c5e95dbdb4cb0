package com.google.android.gms.maps.model;

/**
 * Stand-in for the play-services client class
 * com.google.android.gms.maps.model.StreetViewPanoramaCamera: only the members the unnamed/ files
 * call.
 */
public class StreetViewPanoramaCamera {
    public final float zoom;
    public final float tilt;
    public final float bearing;

    /**
     * Unchecked; play services rejects tilt beyond ±90 and normalizes bearing.
     */
    public StreetViewPanoramaCamera(float zoom, float tilt, float bearing) {
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }
}
