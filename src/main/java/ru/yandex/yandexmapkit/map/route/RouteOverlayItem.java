/*
 * Represents a draggable map item with an icon, a secondary priority and a z-order, and parcels it
 * through its geo point alone.
 */
package ru.yandex.yandexmapkit.map.route;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import ru.yandex.yandexmapkit.overlay.drag.DragAndDropItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;

public class RouteOverlayItem
        extends DragAndDropItem
        implements Parcelable
{

    /**
     * Starts from a placeholder point, then replaces it with the one read from the parcel; icon,
     * priority2 and zOrder are not restored and keep their defaults.
     */
    public RouteOverlayItem(Parcel parcel)
    {
        super(new GeoPoint(), null);
        setGeoPoint((GeoPoint)parcel.readParcelable(GeoPoint.class.getClassLoader()));
    }

    public RouteOverlayItem(GeoPoint geopoint, Drawable drawable)
    {
        super(geopoint, drawable);
        priority2 = 0;
        zOrder = 0;
    }

    public int describeContents()
    {
        return 0;
    }

    public Drawable getIcon()
    {
        return icon;
    }

    public int getPriority2()
    {
        return priority2;
    }

    public int getZOrder()
    {
        return zOrder;
    }

    public void setIcon(Drawable drawable)
    {
        icon = drawable;
    }

    public void setPriority2(int i)
    {
        priority2 = i;
    }

    public void setZOrder(int i)
    {
        zOrder = i;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        // Writes only the geo point, matching the parcel constructor; RouteSegment appends its own
        // fields after it.
        parcel.writeParcelable(getGeoPoint(), 0);
    }

    /**
     * Required by Parcelable; the two methods delegate to the parcel constructor and to a plain
     * array allocation.
     */
    public static final android.os.Parcelable.Creator<RouteOverlayItem> CREATOR = new android.os.Parcelable.Creator<RouteOverlayItem>() {

        public RouteOverlayItem createFromParcel(Parcel parcel)
        {
            return new RouteOverlayItem(parcel);
        }

        public RouteOverlayItem[] newArray(int i)
        {
            return new RouteOverlayItem[i];
        }

    }
;
    private Drawable icon;
    private int priority2;
    private int zOrder;

}
