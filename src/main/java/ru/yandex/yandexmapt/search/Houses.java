package ru.yandex.yandexmapt.search;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import unnamed.NativeCreator;
import unnamed.NativeParcel;

/**
 * The houses of a street found by search, with the zoom at which a chosen house is shown.
 */
public class Houses implements Parcelable {

	/**
	 * Reads only the engine's native layout; CREATOR reads the platform Parcel written by
	 * writeToParcel.
	 */
	public static final NativeCreator<Houses> READER = new NativeCreator<Houses>() {
		@Override
		public Houses createFromNativeParcel(NativeParcel source) {
			return new Houses(source);
		}
	};

	private final int zoom;
	private final List<House> houses;

	/**
	 * Native order is the zoom, then an int count and that many houses.
	 */
	private Houses(NativeParcel source) {
		zoom = source.readInt();
		int count = source.readInt();
		// A zero count gives an empty list; a negative one makes the ArrayList constructor throw
		// IllegalArgumentException.
		houses = new ArrayList<House>(count);
		for (int i = 0; i < count; i++) {
			houses.add(new House(source));
		}
	}

	private Houses(Parcel source) {
		zoom = source.readInt();
		// The typed-list layout carries its own count and per-item markers, so it differs from the
		// native count-then-houses layout.
		houses = source.createTypedArrayList(House.CREATOR);
	}

	/**
	 * The zoom for showing a house of this street.
	 */
	public int a() {
		return zoom;
	}

	public List<House> getHouses() {
		return houses;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Must match the read order of the Parcel constructor: zoom, then the typed house list.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(zoom);
		dest.writeTypedList(houses);
	}

	public static final Parcelable.Creator<Houses> CREATOR = new Parcelable.Creator<Houses>() {
		@Override
		public Houses createFromParcel(Parcel source) {
			return new Houses(source);
		}

		@Override
		public Houses[] newArray(int size) {
			return new Houses[size];
		}
	};
}
