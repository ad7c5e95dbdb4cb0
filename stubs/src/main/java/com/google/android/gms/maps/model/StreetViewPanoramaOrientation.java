package com.google.android.gms.maps.model;

/**
 * Stand-in for the play-services client class
 * com.google.android.gms.maps.model.StreetViewPanoramaOrientation: only the members the unnamed/
 * files call.
 */
public class StreetViewPanoramaOrientation {
    public final float tilt;
    public final float bearing;

    /**
     * Unchecked; play services rejects tilt beyond ±90 and normalizes bearing.
     */
    public StreetViewPanoramaOrientation(float tilt, float bearing) {
        this.tilt = tilt;
        this.bearing = bearing;
    }
}
