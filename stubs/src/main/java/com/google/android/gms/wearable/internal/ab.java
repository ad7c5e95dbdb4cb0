package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;
import unnamed.ParcelableInfoCreator;

/**
 * Stand-in for the play-services client class com.google.android.gms.wearable.internal.ab: only
 * the members the unnamed/ files call. Its fields are those that unnamed.ParcelableInfoCreator
 * reads and writes.
 */
public class ab implements Parcelable {
    public static final Parcelable.Creator<ab> CREATOR =
            (Parcelable.Creator) new ParcelableInfoCreator();

    public int a;
    public int b;
    public ak c;

    public ab(int int0, int int1, ak stringPair) {
        this.a = int0;
        this.b = int1;
        this.c = stringPair;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelableInfoCreator.writeToParcel(this, dest, flags);
    }
}
