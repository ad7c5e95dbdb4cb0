package ru.yandex.yandexmapt.search;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.streetview.StreetViewNodeIdData;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.Utils;

import unnamed.StreetViewNodeProvider;

/**
 * A place found by search (a toponym; {@link Organization} extends it), or a bare point on the
 * map. It is the map item of the search overlay and travels through a Parcel.
 * <p>
 * The Parcel form holds key, name, point, kind, ouid, oid, house, extra, viewSmall, viewBig, then
 * the highlighted, checked, houses, street view and valid states; {@link Organization} reads it
 * back in that order. The address line, full address text, type and phone are not in it.
 */
public class Address extends OverlayItem implements Parcelable, StreetViewNodeProvider {

	/**
	 * Key takes part in equals but not in hashCode.
	 */
	String key;
	/** Name of the place: an organization's name, or the title of a point. */
	public String locality;
	/**
	 * Address text: a toponym's name, an organization's address, or the address of a point. Read
	 * as the address line, and as the region where the cards show it.
	 */
	String addressLine;
	String extra;
	/** Kind of toponym, for example "street". */
	String type;
	/** Full address text, which is also the query for the houses of a street. */
	String postalCode = "";
	String phone;
	/** Zoom at which the place is shown. */
	int kind;
	String ouid;
	String oid;
	String viewSmall;
	String viewBig;
	House house;
	Houses houses;

	/** Checked items, those with details (a subtitle or a note), get the primary icon. */
	public boolean checked;
	/** Highlighted items get the secondary icon instead of the default one. */
	public boolean highlighted;
	/** True once the point has been reverse-geocoded into an address. */
	public boolean geocoded;

	boolean valid;
	int streetViewFlag;
	StreetViewNodeIdData nodeId;

	Address(String key, String name, GeoPoint point, int kind, String ouid, String oid, House house,
			String extra, String viewSmall, String viewBig) {
		super(point, null);
		this.key = key;
		this.locality = name;
		this.kind = kind;
		this.ouid = ouid;
		this.oid = oid;
		this.house = house;
		this.extra = extra;
		this.viewSmall = viewSmall;
		this.viewBig = viewBig;
	}

	/**
	 * A toponym as read from a search result: its name as the address line, its full address
	 * text, its description as the extra line, and its kind as the type.
	 */
	public Address(String key, GeoPoint point, int kind, String addressLine, String postalCode, String extra, String type) {
		// The name stays null here. The description becomes the extra line.
		this(key, null, point, kind, null, null, null, extra, null, null);
		this.addressLine = addressLine;
		this.postalCode = postalCode;
		this.type = type;
	}

	/**
	 * A point on the map shown at the given zoom, with an optional title and address.
	 */
	public Address(GeoPoint point, int zoom, String title, String address) {
		// The zoom is stored as the kind.
		this(null, title, point, zoom, null, null, null, null, null, null);
		this.addressLine = address;
	}

	public String getKey() {
		return key;
	}

	public String getLocality() {
		return locality;
	}

	public String getRegion() {
		return addressLine;
	}

	/**
	 * Same field as setAddressLine.
	 */
	public void setAddress(String address) {
		this.addressLine = address;
	}

	public String getAddressLine() {
		return addressLine;
	}

	public void setAddressLine(String addressLine) {
		this.addressLine = addressLine;
	}

	public String getExtra() {
		return extra;
	}

	public String getType() {
		return type;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getKind() {
		return kind;
	}

	public House getHouse() {
		return house;
	}

	public void setHouse(House house) {
		this.house = house;
	}

	public Houses getHouses() {
		return houses;
	}

	public void setHouses(Houses houses) {
		this.houses = houses;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	/**
	 * Valid means a route can be built to the place.
	 */
	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	/**
	 * Details and the checked state share one field.
	 */
	public void setHasDetails(boolean hasDetails) {
		this.checked = hasDetails;
	}

	public void setStreetViewFlag(int streetViewFlag) {
		this.streetViewFlag = streetViewFlag;
	}

	@Override
	public StreetViewNodeIdData getNodeId() {
		return nodeId;
	}

	@Override
	public void setNodeId(StreetViewNodeIdData nodeId) {
		this.nodeId = nodeId;
	}

	/**
	 * A toponym has no aliases; organizations return their keywords.
	 */
	public List<String> getAliases() {
		// A new list on each call. Changing it does not change the item.
		return new ArrayList<String>();
	}

	/**
	 * A toponym has no phone list; organizations return theirs.
	 */
	public List<PhoneInfo> getPhones() {
		return new ArrayList<PhoneInfo>();
	}

	public String getDescription() {
		return extra;
	}

	public String formatAddress(boolean makeHtmlTag) {
		return formatAddressWithHouse(house, makeHtmlTag);
	}

	/**
	 * The address line, followed by ", " and the house name when a house is given; in bold HTML
	 * when asked.
	 */
	public String formatAddressWithHouse(House house, boolean makeHTMLTag) {
		// Address line "Tverskaya" and house "12" give "Tverskaya, 12".
		String text = house != null ? addressLine + ", " + house.getName() : addressLine;
		return makeHTMLTag ? Utils.toBoldHtml(text) : text;
	}

	/**
	 * Two addresses are equal when key, address line, extra and point match.
	 */
	@Override
	public boolean equals(Object o) {
		// Comparing classes keeps an Address from equalling an Organization with the same fields.
		if (o != null && getClass() == o.getClass()) {
			Address r = (Address) o;
			return (key == null ? r.key == null : key.equals(r.key))
					&& (addressLine == null ? r.addressLine == null : addressLine.equals(r.addressLine))
					&& (extra == null ? r.extra == null : extra.equals(r.extra))
					&& (geoPoint == null ? r.geoPoint == null : geoPoint.equals(r.geoPoint));
		}
		return false;
	}

	@Override
	public int hashCode() {
		int result = 3;
		// Uses only fields that equals also compares, so equal addresses always have equal hash
		// codes.
		result = 29 * result + (addressLine == null ? 0 : addressLine.hashCode());
		result = 29 * result + (extra == null ? 0 : extra.hashCode());
		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Must match the reads in {@link #CREATOR} and in Organization's creator, step for step.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(key);
		dest.writeString(locality);
		dest.writeParcelable(geoPoint, flags);
		dest.writeInt(kind);
		dest.writeString(ouid);
		dest.writeString(oid);
		dest.writeParcelable(house, flags);
		dest.writeString(extra);
		dest.writeString(viewSmall);
		dest.writeString(viewBig);
		// Booleans go as 1 or 0. The reader takes only 1 as true.
		dest.writeInt(highlighted ? 1 : 0);
		dest.writeInt(checked ? 1 : 0);
		// A 1 or 0 flag comes before the houses so that null houses are rebuilt as null.
		if (houses != null) {
			dest.writeInt(1);
			dest.writeParcelable(houses, flags);
		} else {
			dest.writeInt(0);
		}
		// A null nodeId is written as null and read back as null.
		dest.writeInt(streetViewFlag);
		dest.writeParcelable(nodeId, flags);
		dest.writeInt(valid ? 1 : 0);
	}

	public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
		@Override
		public Address createFromParcel(Parcel in) {
			// Arguments are evaluated left to right, which is the order they were written in.
			Address r = new Address(in.readString(), in.readString(), in.<GeoPoint> readParcelable(GeoPoint.class.getClassLoader()),
					in.readInt(), in.readString(), in.readString(), in.<House> readParcelable(House.class.getClassLoader()),
					in.readString(), in.readString(), in.readString());
			r.setHighlighted(in.readInt() == 1);
			r.setChecked(in.readInt() == 1);
			if (in.readInt() == 1) {
				r.setHouses(in.<Houses> readParcelable(Houses.class.getClassLoader()));
			}
			r.setStreetViewFlag(in.readInt());
			r.setNodeId(in.<StreetViewNodeIdData> readParcelable(StreetViewNodeIdData.class.getClassLoader()));
			r.setValid(in.readInt() == 1);
			return r;
		}

		@Override
		public Address[] newArray(int size) {
			return new Address[size];
		}
	};
}
