package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;
import unnamed.VersionInfoCreator;

/**
 * Stand-in for the play-services client class com.google.android.gms.wearable.internal.as: only
 * the members the unnamed/ files call. Its fields are those that unnamed.VersionInfoCreator reads
 * and writes.
 */
public class as implements Parcelable {
    public static final Parcelable.Creator<as> CREATOR =
            (Parcelable.Creator) new VersionInfoCreator();

    public int a;
    public int b;
    public int c;

    public as(int int2, int int1, int int0) {
        this.a = int2;
        this.b = int1;
        this.c = int0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        VersionInfoCreator.writeToParcel(this, dest, flags);
    }
}
