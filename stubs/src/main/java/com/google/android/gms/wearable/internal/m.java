package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the play-services client class com.google.android.gms.wearable.internal.m: only the
 * members the unnamed/ files call. Its fields are not read or written by those files, so it
 * carries none.
 */
public class m implements Parcelable {
    public static final Parcelable.Creator<m> CREATOR = new Parcelable.Creator<m>() {
        @Override
        public m createFromParcel(Parcel source) {
            return new m();
        }

        @Override
        public m[] newArray(int size) {
            return new m[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, and CREATOR reads nothing back, so an m sent through a Parcel loses all
     * state, unlike the play-services class.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
