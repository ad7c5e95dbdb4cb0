/*
 * Parcelable view state carrying one int, the strength index, with the base View state;
 * writeToParcel writes it after the parent data, and the Parcel constructor reads it in that
 * order.
 */
package com.yandex.auth.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

final class SavedState extends View.BaseSavedState {
    public static final Parcelable.Creator<SavedState> CREATOR =
        new SavedStateCreator();

    int strengthIndex;

    SavedState(Parcelable superState) {
        super(superState);
    }

    SavedState(Parcel in) {
        super(in);
        strengthIndex = in.readInt();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(strengthIndex);
    }
}
