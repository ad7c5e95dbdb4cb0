/*
 * Base type for map overlay items that carry a title, address, type code, description, a second
 * geographic point and a distance. Both constructors start the overlay with an empty GeoPoint and
 * set the same sort key. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them, so the two must change together. Subclasses decide whether an item is active
 * through isActive.
 */
package ru.yandex.yandexmapt.branding;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;

import unnamed.MapObjectType;

public abstract class BrandingContact extends OverlayItem implements Parcelable{
	protected String title;
	protected String description;
	protected String address;
	protected int type;
	private GeoPoint point2;
	/**
	 * Distance is kept only in memory: it is neither written to nor read from a Parcel, so it
	 * resets to 0 after a round trip.
	 */
	private float distance;
	
	
	public BrandingContact(String title, String address, int type){
		super(new GeoPoint(), null);
		this.title = title;
		this.address = address;
		this.type = type;
		point2 = new GeoPoint();
		// The sort key is the ordinal of MapObjectType.VENDER narrowed to a byte, and every
		// instance of this type gets the same one.
		setSortKey((byte)MapObjectType.VENDER.ordinal());
	}
	
	/**
	 * Reads title, address, type, overlay point, second point and description in writeToParcel's
	 * order; swapping any two reads shifts every later field.
	 */
	public BrandingContact(Parcel parcel){
		super(new GeoPoint(), null);
		title = parcel.readString();
		address = parcel.readString();
		type = parcel.readInt();
		setGeoPoint((GeoPoint)parcel.readParcelable(GeoPoint.class.getClassLoader()));
		setPoint((GeoPoint)parcel.readParcelable(GeoPoint.class.getClassLoader()));
		setDescription(parcel.readString());
		setSortKey((byte)MapObjectType.VENDER.ordinal());
	}
	
	public float getDistance(){
		return distance;
	}
	
	public void setDistance(float distance){
		this.distance = distance;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel (Parcel parcel, int i) {
		// Null title and address are written as empty strings, so after unparcelling they are
		// non-null even if they were null before.
		parcel.writeString(title == null ? "" : title);
		parcel.writeString(address == null ? "" : address);
		parcel.writeInt(type);
		parcel.writeParcelable(getGeoPoint(), 0);
		parcel.writeParcelable(getPoint2(), 0);
		parcel.writeString(getDescription());
	}
	
	public GeoPoint getPoint2() {
		return point2;
	}

	/**
	 * Replaces the second point and logs its latitude and longitude, so the argument must not be
	 * null.
	 */
	public void setPoint(GeoPoint point) {
		this.point2 = point;
		GeoPoint geoPoint = point;
		Log.d("branding", "setRGeoPoint = " + geoPoint.getLat() + " " + geoPoint.getLon());
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public String getAddress() {
		return address;
	}
	
	public abstract boolean isActive();
}
