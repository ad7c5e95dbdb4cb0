/*
 * Carries a phone number and its description between the native engine and Android components.
 * READER builds one from a native parcel, while CREATOR and writeToParcel pass it through Android
 * parcels, and every path handles number first, then description.
 */
package ru.yandex.yandexmapt.search;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.NativeCreator;
import unnamed.NativeParcel;

/**
 * A phone number of an organization, with an optional description such as "fax".
 */
public class PhoneInfo implements Parcelable {

	public static final NativeCreator<PhoneInfo> READER = new NativeCreator<PhoneInfo>() {
		@Override
		public PhoneInfo createFromNativeParcel(NativeParcel source) {
			return new PhoneInfo(source);
		}
	};

	public final String number;
	public final String description;

	/**
	 * Native order is number, then description.
	 */
	private PhoneInfo(NativeParcel source) {
		number = source.readString();
		description = source.readString();
	}

	private PhoneInfo(Parcel source) {
		number = source.readString();
		description = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Number comes before description to match the reads in the Parcel constructor; swapping
		// them would exchange the two fields on the receiving side.
		dest.writeString(number);
		dest.writeString(description);
	}

	public static final Parcelable.Creator<PhoneInfo> CREATOR = new Parcelable.Creator<PhoneInfo>() {
		@Override
		public PhoneInfo createFromParcel(Parcel source) {
			return new PhoneInfo(source);
		}

		@Override
		public PhoneInfo[] newArray(int size) {
			return new PhoneInfo[size];
		}
	};
}
