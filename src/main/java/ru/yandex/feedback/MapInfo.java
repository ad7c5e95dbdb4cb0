/*
 * Holds a map position, namely a layer, latitude, longitude and zoom. It can write these to a
 * NativeParcel and to an Android Parcel, in the same order in both. CREATOR reads the Parcel form
 * back, so any change to the write order must be made in MapInfo$1 as well.
 */
package ru.yandex.feedback;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.NativeParcel;
import unnamed.NativeParcelable;

public final class MapInfo implements Parcelable, NativeParcelable {

    public static final Creator<MapInfo> CREATOR = new MapInfo$1();

    public int layer;
    /**
     * Coordinates are stored as float, so they keep only about seven significant decimal digits.
     */
    public float lat;
    public float lon;
    public int zoom;

    public MapInfo() {
    }

    public MapInfo(int layer, float lat, float lon, int zoom) {
        this.layer = layer;
        this.lat = lat;
        this.lon = lon;
        this.zoom = zoom;
    }

    @Override
    public void writeToNativeParcel(final NativeParcel parcel) {
        parcel.writeInt(layer);
        parcel.writeFloat(lat);
        parcel.writeFloat(lon);
        parcel.writeInt(zoom);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(layer);
        dest.writeFloat(lat);
        dest.writeFloat(lon);
        dest.writeInt(zoom);
    }
}
