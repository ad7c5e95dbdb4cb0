/*
 * A draggable route overlay item that carries a change-info type, a position index, a flag, a
 * geocode and a comment. Copy constructors can replace the type, which is otherwise final.
 * writeToParcel writes the superclass data, then type ordinal, index, flag byte and comment, and
 * the Parcel constructor reads them back in that same order. geoCode passes through the copy
 * constructors but is not part of the parcel.
 */
package ru.yandex.yandexmapt.routes;

import android.os.Parcel;
import android.os.Parcelable;

import ru.yandex.yandexmapkit.map.GeoCode;
import ru.yandex.yandexmapkit.map.route.RouteOverlayItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;

import unnamed.MapObjectType;
import unnamed.WaypointChangeInfo;

/**
 * A route point shown on the map; it can be dragged.
 */
public class RouteWaypoint extends RouteOverlayItem {
    private int index;
    private boolean flagged;
    private GeoCode geoCode;
    private String comment;

    public static final Parcelable.Creator<RouteWaypoint> CREATOR =
            new Parcelable.Creator<RouteWaypoint>() {

                public RouteWaypoint createFromParcel(Parcel in) {
                    return new RouteWaypoint(in);
                }

                public RouteWaypoint[] newArray(int size) {
                    return new RouteWaypoint[size];
                }
            };
    /**
     * Final, so the only way to change it is to build a copy with RouteWaypoint(source, newType).
     */
    private final WaypointChangeInfo type;

    public RouteWaypoint(Parcel in) {
        super(in);
        // Read as an ordinal into values(); the order of these reads must match writeToParcel, and
        // an ordinal outside the enum throws ArrayIndexOutOfBoundsException.
        type = WaypointChangeInfo.values()[in.readInt()];
        index = in.readInt();
        flagged = in.readByte() == 1;
        comment = in.readString();
        // Both base constructors set the same sort key, the ROUTE ordinal cast to a byte.
        setSortKey((byte) MapObjectType.ROUTE.ordinal());
    }

    public RouteWaypoint(RouteWaypoint source, WaypointChangeInfo newType) {
        this(newType, source.index, source.getGeoPoint());
        flagged = source.flagged;
        // geoCode and comment are shared references with the source, not cloned objects.
        geoCode = source.geoCode;
        comment = source.comment;
    }

    public RouteWaypoint(RouteWaypoint source) {
        this(source, source.type);
    }

    public RouteWaypoint(WaypointChangeInfo type, int number) {
        // Starts at a default GeoPoint, for callers that set the position later.
        this(type, number, new GeoPoint());
    }

    public RouteWaypoint(WaypointChangeInfo type, int number, GeoPoint point) {
        super(point, null);
        index = number;
        this.type = type;
        setSortKey((byte) MapObjectType.ROUTE.ordinal());
    }

    public WaypointChangeInfo getType() {
        return type;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public int getIndex() {
            return index;
    }

    public GeoCode getGeoCode() {
        return geoCode;
    }

    public void setGeoCode(GeoCode geocode) {
        geoCode = geocode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(type.ordinal());
        dest.writeInt(index);
        // Stored as 1 or 0; the reader treats only 1 as true.
        dest.writeByte((byte)(flagged ? 1 : 0));
        dest.writeString(comment);
    }

	public String getComment() {
		return comment;
	}
	
	public void setComment(String comment) {
		this.comment = comment;
	}    
    
    @Override
    public boolean isDragable() {
        return true;
    }

    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;	
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;

	public void setIndex(int index) {
		this.index = index;
	}
}
