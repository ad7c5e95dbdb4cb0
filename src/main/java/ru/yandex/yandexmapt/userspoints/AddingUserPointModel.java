/*
 * Holds the data for a user point being added (a type code, a name, two geo points and an editable
 * flag) and copies itself through an Android Parcel. CREATOR rebuilds an instance through the
 * Parcel constructor.
 */
package ru.yandex.yandexmapt.userspoints;

import android.os.Parcel;
import android.os.Parcelable;

import ru.yandex.yandexmapkit.utils.GeoPoint;

public class AddingUserPointModel implements Parcelable {

    private GeoPoint location;
    private GeoPoint point;
    private String name;
    private int type;
    /**
     * This flag is not written to the Parcel, so a copy rebuilt from one always starts with
     * editable false.
     */
    private boolean editable = false;

    public AddingUserPointModel(int type, String name, GeoPoint point, GeoPoint location) {
        this.type = type;
        this.name = name;
        this.point = point;
        this.location = location;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: type, name, point, then
     * location. Changing one side without the other misreads every later field.
     */
    public AddingUserPointModel(Parcel src) {
        this.type = src.readInt();
        this.name = src.readString();
        // GeoPoint's class loader is passed so the nested Parcelable can be instantiated.
        this.point = src.readParcelable(GeoPoint.class.getClassLoader());
        this.location = src.readParcelable(GeoPoint.class.getClassLoader());
    }

    public static final Creator<AddingUserPointModel> CREATOR = new AddingUserPointModelCreator();

    public GeoPoint getLocation() {
        return location;
    }

    public void setLocation(GeoPoint location) {
        this.location = location;
    }

    public GeoPoint getPoint() {
        return point;
    }

    public void setPoint(GeoPoint point) {
        this.point = point;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeParcelable(this.point, flags);
        dest.writeParcelable(this.location, flags);
    }
}
