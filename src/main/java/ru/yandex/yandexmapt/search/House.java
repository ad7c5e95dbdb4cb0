package ru.yandex.yandexmapt.search;

import android.os.Parcel;
import android.os.Parcelable;

import ru.yandex.yandexmapkit.utils.GeoPoint;

import unnamed.NativeParcel;

/**
 * One house of a street: its number as shown to the user and its point. It is read from a
 * NativeParcel inside {@link Houses}, and travels through a Parcel as an intent extra.
 */
public class House implements Parcelable {

	private final String name;
	private final GeoPoint location;

	/**
	 * Native order is name, then the point as a vertex.
	 */
	House(NativeParcel source) {
		name = source.readString();
		// In the native form the point is a vertex, converted here to a GeoPoint.
		location = GeoPoint.readVertexAsGeoPoint(source);
	}

	private House(Parcel source) {
		name = source.readString();
		// The class loader of GeoPoint lets the nested Parcelable be found when read back.
		location = source.readParcelable(GeoPoint.class.getClassLoader());
	}

	public String getName() {
		return name;
	}

	public GeoPoint getLocation() {
		return location;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Must match the read order of the Parcel constructor: name, then location.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		// Name, then location, the order the Parcel constructor reads.
		dest.writeParcelable(location, flags);
	}

	public static final Parcelable.Creator<House> CREATOR = new Parcelable.Creator<House>() {
		@Override
		public House createFromParcel(Parcel source) {
			return new House(source);
		}

		@Override
		public House[] newArray(int size) {
			return new House[size];
		}
	};
}
