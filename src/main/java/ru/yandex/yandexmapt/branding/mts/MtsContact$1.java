/*
 * Parcelable creator for MtsContact: createFromParcel rebuilds a contact through its Parcel
 * constructor, and newArray returns a null-filled MtsContact array of the requested size.
 */
package ru.yandex.yandexmapt.branding.mts;

import android.os.Parcel;
import android.os.Parcelable;

final class MtsContact$1 implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return this.readContact(in);
	}

	@Override
	public Object[] newArray(int size) {
		return this.newContactArray(size);
	}
	
	public MtsContact readContact(Parcel in) {
		return new MtsContact(in);
	}
	
	public MtsContact[] newContactArray(int size) {
		return new MtsContact[size];
	}
	
}
