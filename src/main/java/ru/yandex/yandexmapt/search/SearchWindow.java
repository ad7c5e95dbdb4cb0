/*
 * A rectangular map area at one zoom level, kept both as map points and as latitude/longitude
 * corners, together with a label. The public constructor derives the geographic corners from the
 * points through CoordConversion. The package-private constructor takes all six values as they are
 * restored from a Parcel. intersects compares windows by their point rectangles, and saveTo writes
 * a smaller set of fields to a NativeParcel.
 */
package ru.yandex.yandexmapt.search;

import android.os.Parcel;
import android.os.Parcelable;

import ru.yandex.yandexmapkit.utils.CoordConversion;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.Point;
import ru.yandex.yandexmapkit.utils.Utils;

import unnamed.NativeParcel;

public final class SearchWindow implements Parcelable {

    private GeoPoint topLeftLL;

    private GeoPoint bottomRightLL;

    private Point topLeft;

    private Point bottomRight;

    private int zoomLevel;

    private String label;

    public SearchWindow(Point topLeft, Point bottomRight, int zoomLevel, String label) {
        this.topLeft = topLeft;
        this.bottomRight = bottomRight;
        this.zoomLevel = zoomLevel;

        this.topLeftLL = CoordConversion.toLL(topLeft);
        this.bottomRightLL = CoordConversion.toLL(bottomRight);
        this.label = label;
    }

    SearchWindow(GeoPoint topLeftLL, GeoPoint bottomRightLL, Point topLeft, Point bottomRight, int zoomLevel, String label) {
        this.topLeftLL = topLeftLL;
        this.bottomRightLL = bottomRightLL;
        this.topLeft = topLeft;
        this.bottomRight = bottomRight;
        this.zoomLevel = zoomLevel;
        this.label = label;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public GeoPoint getTopLeftLL() {
        return topLeftLL;
    }

    public GeoPoint getBottomRightLL() {
        return bottomRightLL;
    }

    public Point getTopLeft() {
        return topLeft;
    }

    public Point getBottomRight() {
        return bottomRight;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Returns false for null. Width and height are bottom-right minus top-left, so top-left
     * (10,20) and bottom-right (50,60) is passed as x 10, y 20, width 40, height 40.
     */
    public boolean intersects(SearchWindow anotherWindow) {
        if (anotherWindow == null) {
            return false;
        }

        // windows on different zoom levels never match
        if (anotherWindow.zoomLevel != zoomLevel) {
            return false;
        }

        return Utils.rectsIntersect(topLeft.x, topLeft.y,
                        bottomRight.x - topLeft.x, bottomRight.y - topLeft.y,
                        anotherWindow.topLeft.x, anotherWindow.topLeft.y,
                        anotherWindow.bottomRight.x - anotherWindow.topLeft.x,
                        anotherWindow.bottomRight.y - anotherWindow.topLeft.y
                );
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match CREATOR. Java evaluates the constructor arguments left to
        // right, so they are read back in this same order.
        dest.writeParcelable(topLeftLL, flags);
        dest.writeParcelable(bottomRightLL, flags);
        dest.writeParcelable(topLeft, flags);
        dest.writeParcelable(bottomRight, flags);
        dest.writeInt(zoomLevel);
        dest.writeString(label);
    }

    public static final Parcelable.Creator<SearchWindow> CREATOR = new Parcelable.Creator<SearchWindow>() {

        public SearchWindow readFromParcel(Parcel parcel) {
            return new SearchWindow(
                    parcel.readParcelable(GeoPoint.class.getClassLoader()),
                    parcel.readParcelable(GeoPoint.class.getClassLoader()),
                    parcel.readParcelable(Point.class.getClassLoader()),
                    parcel.readParcelable(Point.class.getClassLoader()),
                    parcel.readInt(),
                    parcel.readString()
            );
        }

        @Override
        public SearchWindow createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public SearchWindow[] newArray(int size) {
            return newArrayOf(size);
        }

        public SearchWindow[] newArrayOf(int size) {
            SearchWindow[] array = new SearchWindow[size];
            return array;
        }
    };

    /**
     * Writes only the geographic corners, zoom level and label, not the map points.
     */
    public void saveTo(NativeParcel nativeParcel) {
        nativeParcel.writeGeoPoint(topLeftLL);
        nativeParcel.writeGeoPoint(bottomRightLL);
        nativeParcel.writeInt(zoomLevel);
        nativeParcel.writeString(label);
    }

}
