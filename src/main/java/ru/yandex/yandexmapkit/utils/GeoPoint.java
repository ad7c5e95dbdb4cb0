/*
 * Mutable latitude/longitude pair in degrees with value equality. It travels through Android
 * parcels as two doubles and through native parcels as two floats, so a native round trip loses
 * precision; it can also be parsed from a "lat,lon" string or built from a projected vertex
 * through CoordConversion.toLL.
 */
package ru.yandex.yandexmapkit.utils;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.Callback2;
import unnamed.NativeCreator;
import unnamed.NativeParcel;
import unnamed.NativeParcelable;
import unnamed.ResponseMarker;

/**
 * Географические координаты. Широта и долгота.
 *
 */
@Callback2
@ResponseMarker
public final class GeoPoint implements Parcelable, NativeParcelable {

    private double lat;
    private double lon;

    public GeoPoint(double fromLat, double fromLon) {
        lat = fromLat;
        lon = fromLon;
    }

    public GeoPoint() {
        super();
    }

    /**
     * Splits at the first comma and parses each side with Float.parseFloat, which trims
     * surrounding whitespace and throws NumberFormatException on bad text; "55.75, 37.61" gives
     * lat 55.75 and lon 37.61 within float precision. Null, no comma or a leading comma give null.
     */
    public static GeoPoint parse(String str) {
        if (str != null) {
            int idx = str.indexOf(',');
            if (idx > 0) {
                char[] stringChars = str.toCharArray();
                float lat = Float.parseFloat(new String(stringChars, 0, idx));
                float lon = Float.parseFloat(new String(stringChars, idx + 1, stringChars.length - idx - 1));
                return new GeoPoint(lat, lon);
            }
        }
        return null;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GeoPoint geoPoint = (GeoPoint) o;

        // Double.compare makes NaN equal to NaN and tells 0.0 from -0.0.
        if (Double.compare(geoPoint.lat, lat) != 0) return false;
        if (Double.compare(geoPoint.lon, lon) != 0) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // -0.0 != +0.0 is false, so both zeros hash to 0; equals still tells them apart, which the
        // hash contract allows.
        temp = lat != +0.0d ? Double.doubleToLongBits(lat) : 0L;
        result = (int) (temp ^ (temp >>> 32));
        temp = lon != +0.0d ? Double.doubleToLongBits(lon) : 0L;
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    public static final Parcelable.Creator<GeoPoint> CREATOR = new Parcelable.Creator<GeoPoint>() {

        @Override
        public GeoPoint[] newArray(int size) {
            return new GeoPoint[size];
        }

        @Override
        public GeoPoint createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so lat is read first, matching
            // writeToParcel.
            return new GeoPoint(source.readDouble(), source.readDouble());
        }
    };

    public static final NativeCreator<GeoPoint> NATIVE_CREATOR = new NativeCreator<GeoPoint>() {
        @Override
        public GeoPoint createFromNativeParcel(NativeParcel source) {
            return new GeoPoint(source);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lon);
    }

    @Override
    public String toString() {
        return "[" + "lat=" + lat + ", lon=" + lon + "]";
    }

    /**
     * Reads lat then lon as floats, the layout writeToNativeParcel writes.
     */
    public GeoPoint(NativeParcel parcel) {
        lat = parcel.readFloat();
        lon = parcel.readFloat();
    }

    public static GeoPoint readVertexAsGeoPoint(NativeParcel source) {
        // Reads a projected vertex and converts it to degrees.
        return CoordConversion.toLL(Point.readVertexAsPoint(source));
    }

    @Override
    public void writeToNativeParcel(NativeParcel dest) {
        dest.writeFloat((float) lat);
        dest.writeFloat((float) lon);
    }
}
