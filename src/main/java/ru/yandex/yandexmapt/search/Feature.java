/*
 * Holds one feature of an organization, built either from the native search result through READER
 * or from an Android Parcel through CREATOR. Both constructors read type, exclusive flag and hint
 * in the order writeToParcel writes them, so the three must change together.
 */
package ru.yandex.yandexmapt.search;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.NativeCreator;
import unnamed.NativeParcel;

/**
 * A feature of an organization. The card shows only features of type 2 marked exclusive, by
 * their hint.
 */
public class Feature implements Parcelable {

	public static final NativeCreator<Feature> READER = new NativeCreator<Feature>() {
		@Override
		public Feature createFromNativeParcel(NativeParcel source) {
			return new Feature(source);
		}
	};

	private final int type;
	private final boolean exclusive;
	private final String hint;

	/**
	 * Native order is type, exclusive flag, hint.
	 */
	private Feature(NativeParcel source) {
		type = source.readInt();
		exclusive = source.readBoolean();
		hint = source.readString();
	}

	private Feature(Parcel source) {
		type = source.readInt();
		// The Parcel stores the flag as an int; only 1 reads back as true, matching the 1 or 0
		// written below.
		exclusive = source.readInt() == 1;
		hint = source.readString();
	}

	public int getType() {
		return type;
	}

	public boolean isExclusive() {
		return exclusive;
	}

	public String getHint() {
		return hint;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		// Written as an int rather than a boolean so the Parcel constructor can read it back with
		// readInt.
		dest.writeInt(exclusive ? 1 : 0);
		dest.writeString(hint);
	}

	public static final Parcelable.Creator<Feature> CREATOR = new Parcelable.Creator<Feature>() {
		@Override
		public Feature createFromParcel(Parcel source) {
			return new Feature(source);
		}

		@Override
		public Feature[] newArray(int size) {
			return new Feature[size];
		}
	};
}
