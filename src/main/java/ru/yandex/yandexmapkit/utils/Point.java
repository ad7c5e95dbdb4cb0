/*
 * Mutable projected point with public long coordinates, as produced by CoordConversion.toXY.
 * Android parcels and the native writer both store two longs, while readVertexAsPoint reads a
 * different layout: an int count followed by two int coordinates.
 */
package ru.yandex.yandexmapkit.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import unnamed.Callback2;
import unnamed.NativeParcel;
import unnamed.NativeParcelable;
import unnamed.ResponseMarker;

/**
 * Точка. Ось X смотрит на восток, ось Y на юг.
 *
 */
@ResponseMarker
public class Point implements Parcelable, NativeParcelable {

    private static final String TAG = "Point";

    /**
     * Ядро точки -> координата X
     */
    @Callback2
    public long x;

    /**
     * Ядро точки -> координата Y
     */
    @Callback2
    public long y;

    public Point(long fromX, long fromY) {
        x = fromX;
        y = fromY;
    }

    public static Point readVertexAsPoint(NativeParcel parcel) {
        // A count other than 2 is only logged with TAG; two ints are still read, so the parcel
        // position advances the same either way.
        final int vertexSize = parcel.readInt();
        if (vertexSize != 2) {
            Log.e(TAG, "readVertexAsGeoPoint()[vertexSize != 2. Inconsist data]");
        }
        final int x = parcel.readInt();
        final int y = parcel.readInt();

        return new Point(x, y);
    }

    public Point() {
        super();
    }

    public static final Parcelable.Creator<Point> CREATOR = new Parcelable.Creator<Point>() {

        @Override
        public Point[] newArray(int size) {
            return new Point[size];
        }

        @Override
        public Point createFromParcel(Parcel source) {
            // Reads x before y, the order writeToParcel writes them.
            return new Point(source.readLong(), source.readLong());
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(x);
        dest.writeLong(y);
    }

    @Override
    public void writeToNativeParcel(NativeParcel dest) {
        dest.writeLong(x);
        dest.writeLong(y);
    }
}
