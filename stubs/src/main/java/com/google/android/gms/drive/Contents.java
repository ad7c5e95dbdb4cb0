/*
 * Parcels nothing, unlike the library's Contents, which writes its fields.
 */
package com.google.android.gms.drive;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the play-services client class com.google.android.gms.drive.Contents: only the
 * members the unnamed/ files call.
 */
public class Contents implements Parcelable {
    public static final Parcelable.Creator<Contents> CREATOR = new Parcelable.Creator<Contents>() {
        @Override
        public Contents createFromParcel(Parcel source) {
            return new Contents();
        }

        @Override
        public Contents[] newArray(int size) {
            return new Contents[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
