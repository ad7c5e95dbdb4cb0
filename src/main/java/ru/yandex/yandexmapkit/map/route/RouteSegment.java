/*
 * Serves as the base for route parts that are decoded from a native parcel into a map item with a
 * name, a type, an optional anchor point and a pixel box. Subclasses read their own remaining data
 * in parseDetails. The Android parcel form carries only the geo point, the type and the name.
 */
package ru.yandex.yandexmapkit.map.route;

import android.os.Parcel;

import ru.yandex.yandexmapkit.utils.GeoPoint;

import unnamed.NativeParcel;
import unnamed.RouteDescriptor;

public abstract class RouteSegment
        extends RouteOverlayItem
{

    public RouteSegment(NativeParcel nativeparcel)
    {
        super(new GeoPoint(), null);
        name = nativeparcel.readString();
        type = (short)nativeparcel.readInt();
        // Each optional point is a presence flag, two floats and an int that is read and discarded
        // to keep the read position aligned.
        if (nativeparcel.readBoolean())
        {
            float f1 = nativeparcel.readFloat();
            float f2 = nativeparcel.readFloat();
            nativeparcel.readInt();
            setGeoPoint(new GeoPoint(f1, f2));
        }
        if (nativeparcel.readBoolean())
        {
            float f = nativeparcel.readFloat();
            float f3 = nativeparcel.readFloat();
            nativeparcel.readInt();
            setAnchorPoint(new GeoPoint(f, f3));
        }
        int i = nativeparcel.readInt();
        int j = nativeparcel.readInt();
        int k = nativeparcel.readInt();
        int l = nativeparcel.readInt();
        // The four ints are left, top, right and bottom; e.g. 10, 20, 50, 80 give origin (10, 20),
        // width 40 and height 60.
        originX = i;
        originY = j;
        width = k - originX;
        height = l - originY;
        // Runs from this constructor, before any subclass field initializers, which execute after
        // super returns and can overwrite what parseDetails assigned.
        parseDetails(new RouteDescriptor(nativeparcel));
    }

    public RouteSegment(Parcel parcel)
    {
        // Reads in the order writeToParcel writes: the geo point via the superclass, then the
        // type, then the name.
        super(parcel);
        type = (short)parcel.readInt();
        name = parcel.readString();
    }

    public RouteSegment()
    {
        super(new GeoPoint(), null);
    }

    public GeoPoint getAnchorPoint()
    {
        return anchorPoint;
    }

    public int getHeight()
    {
        return height;
    }

    public String getName()
    {
        return name;
    }

    public int getOriginX()
    {
        return originX;
    }

    public int getOriginY()
    {
        return originY;
    }

    public short getType()
    {
        return type;
    }

    public int getWidth()
    {
        return width;
    }

    protected abstract void parseDetails(RouteDescriptor routedescriptor);

    public void setName(String s)
    {
        name = s;
    }

    public void setType(short segmentType)
    {
        type = segmentType;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        super.writeToParcel(parcel, i);
        parcel.writeInt(type);
        parcel.writeString(name);
    }

    private void setAnchorPoint(GeoPoint geopoint)
    {
        anchorPoint = geopoint;
    }

    public static final short TYPE_FIRST = -10;
    public static final short TYPE_INTERMEDIATE = -12;
    public static final short TYPE_LAST = -11;
    private GeoPoint anchorPoint;
    private int height;
    private String name;
    private int originX;
    private int originY;
    private short type;
    private int width;
}
