package com.google.android.gms.maps.model;

/**
 * Stand-in for the play-services client class com.google.android.gms.maps.model.LatLngBounds: only
 * the members the unnamed/ files call. a(west, lng) is how far west of west lng lies, b(east, lng)
 * how far east of east, in degrees.
 */
public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    /**
     * Unchecked here; play services rejects northeast below southwest latitude.
     */
    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static double a(double west, double longitude) {
        return (west - longitude + 360.0) % 360.0;
    }

    public static double b(double east, double longitude) {
        return (longitude - east + 360.0) % 360.0;
    }
}
