/*
 * A parcelable map label that holds a database id, a geographic point and its pixel-space
 * counterpart, a name, an address, a description, a visibility flag and an optional organization.
 * Every constructor funnels into the five-argument one, which sets visible to true. The public
 * constructors derive the pixel point from the geo point with CoordConversion.toXY, while the
 * package-private one used for unparcelling rebuilds the geo point from the pixel point with toLL.
 * writeToParcel and CREATOR must agree on field order, and geoPoint itself is never written.
 */
package ru.yandex.yandexmapt.labels;

import android.os.Parcel;
import android.os.Parcelable;

import ru.yandex.yandexmapkit.utils.CoordConversion;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.Point;
import ru.yandex.yandexmapt.search.Organization;

public class Label implements Parcelable {
    /** Уникальный айди в БД */
    private final int databaseId;

    /**
     * geoPoint and pixelPoint describe the same place; constructors and setGeoPoint derive one
     * from the other, and no setter changes pixelPoint alone.
     */
    private GeoPoint geoPoint;
    private Point pixelPoint;

    private String name;
    private String address;
    private String description;

    /** Признак того, что метку надо отобразить на экране. */
    private boolean visible;

    /** Организация, соответствующая метке. null, если метка произвольного адреса. */
    private Organization organization = null;

    /**
     * Null, empty and whitespace-only addresses all count as missing, e.g. "  " trims to "" and
     * gives false.
     */
    public boolean hasAddress() {
        return address != null && !address.trim().equals("");
    }

    public Label(GeoPoint point) {
        // Name is "" and address null, so hasAddress() is false for such a label.
        this(-1, "", null, CoordConversion.toXY(point, null), point);
    }

    public Label(String name, String address, GeoPoint point) {
        this(-1, name, address, CoordConversion.toXY(point, null), point);
    }

    public Label(int id, String name, String address, GeoPoint point, String description, Organization organization) {
        this(id, name, address, CoordConversion.toXY(point, null), point);
        // Description and organization are set after delegating, because the delegated constructor
        // does not take them.
        this.description = description;
        this.organization = organization;
    }

    /**
     * @param id БД-шный айди.
     */
    public Label(int id, String name, String address, Point pixelPoint, GeoPoint geoPoint) {
        this.databaseId = id;
        this.name = name;
        this.address = address;
        this.pixelPoint = pixelPoint;
        this.geoPoint = geoPoint;
        this.visible = true;
    }

    /**
     * Used by CREATOR; its parameters follow the order in which writeToParcel writes the fields,
     * and visibility is restored instead of the default true.
     */
    Label(int id, String name, String address, Point pixelPoint, boolean visible, String description, Organization organization) {
        this(id, name, address, pixelPoint, CoordConversion.toLL(pixelPoint));
        this.visible = visible;
        this.description = description;
        this.organization = organization;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.databaseId);
        dest.writeString(name);
        dest.writeString(address);
        // Only the pixel point is written; the reader recomputes the geo point from it.
        dest.writeParcelable(pixelPoint, flags);
        // The boolean is stored as 1 or 0 and read back as "== 1".
        dest.writeInt(visible ? 1 : 0);
        dest.writeString(description);
        dest.writeParcelable(organization, 0);
    }

    public static final Parcelable.Creator<Label> CREATOR
            = new Parcelable.Creator<Label>() {
        public Label createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads here happen in exactly the
            // order writeToParcel wrote them.
            return new Label(in.readInt(), in.readString(), in.readString(),
                    (Point) in.readParcelable(Point.class.getClassLoader()), in.readInt() == 1, in.readString(),
                    (Organization) in.readParcelable(Organization.class.getClassLoader()));
        }

        public Label[] newArray(int size) {
            return new Label[size];
        }
    };

    public int getDatabaseId() {
        return databaseId;
    }

    public Point getPixelPoint() {
        return pixelPoint;
    }

    /**
     * Changes the geo point and recalculates pixelPoint from it, so the two stay in step.
     */
    public void setGeoPoint(GeoPoint geoPoint) {
        this.geoPoint = geoPoint;
        // Recomputing the pixel point here keeps both coordinates consistent for later parcelling,
        // which writes only the pixel point.
        this.pixelPoint = CoordConversion.toXY(geoPoint, null);
    }

    public GeoPoint getGeoPoint() {
        return geoPoint;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Organization getOrganization() {
        return organization;
    }

    public void setOrganization(Organization organization) {
        this.organization = organization;
    }
}
