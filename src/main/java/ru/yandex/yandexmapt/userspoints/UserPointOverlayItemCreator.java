/*
 * Parcelable factory behind UserPointOverlayItem.CREATOR: it rebuilds an item from a Parcel via
 * its Parcel constructor and allocates typed arrays of the given size.
 */
package ru.yandex.yandexmapt.userspoints;

import android.os.Parcel;
import android.os.Parcelable;

final class UserPointOverlayItemCreator implements Parcelable.Creator<UserPointOverlayItem> {

    public UserPointOverlayItem createFromParcel(Parcel source) {
        return new UserPointOverlayItem(source);
    }

    public UserPointOverlayItem[] newArray(int size) {
        return new UserPointOverlayItem[size];
    }
}
