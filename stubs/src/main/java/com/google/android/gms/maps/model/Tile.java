package com.google.android.gms.maps.model;

/**
 * Stand-in for the play-services client class com.google.android.gms.maps.model.Tile: only the
 * members the unnamed/ files call.
 */
public final class Tile {
    public final int width;
    public final int height;
    public final byte[] data;

    public Tile(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }
}
