package com.google.android.gms.wallet;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the play-services client class com.google.android.gms.wallet.Cart: only the members
 * the unnamed/ files call. Its fields are not read or written by those files, so it carries none.
 */
public class Cart implements Parcelable {
    public static final Parcelable.Creator<Cart> CREATOR = new Parcelable.Creator<Cart>() {
        @Override
        public Cart createFromParcel(Parcel source) {
            return new Cart();
        }

        @Override
        public Cart[] newArray(int size) {
            return new Cart[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing; play services' Cart parcels its fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
