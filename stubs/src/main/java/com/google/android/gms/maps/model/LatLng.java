package com.google.android.gms.maps.model;

/**
 * Stand-in for the play-services client class com.google.android.gms.maps.model.LatLng: only the
 * members the unnamed/ files call.
 */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    /**
     * Stored as given; play services clamps latitude and wraps longitude.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
