/*
 * Parcelable factory that rebuilds AddingUserPointModel from a Parcel through its Parcel
 * constructor and allocates typed arrays of the requested size.
 */
package ru.yandex.yandexmapt.userspoints;

import android.os.Parcel;
import android.os.Parcelable;

final class AddingUserPointModelCreator implements Parcelable.Creator<AddingUserPointModel> {

    public AddingUserPointModel createFromParcel(Parcel source) {
        return new AddingUserPointModel(source);
    }

    public AddingUserPointModel[] newArray(int size) {
        return new AddingUserPointModel[size];
    }
}
