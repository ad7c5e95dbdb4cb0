/*
 * Parcel creator that rebuilds SavedState objects and arrays of them from a Parcel.
 */
package com.yandex.auth.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel in) {
        return new SavedState(in);
    }

    public final Object[] newArray(int size) {
        return new SavedState[size];
    }
}
