package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;
import unnamed.IntTripleCreator;

/**
 * Stand-in for the play-services client class com.google.android.gms.wearable.internal.p: only the
 * members the unnamed/ files call. Its fields are those that unnamed.IntTripleCreator reads and
 * writes.
 */
public class p implements Parcelable {
    public static final Parcelable.Creator<p> CREATOR = (Parcelable.Creator) new IntTripleCreator();

    public int a;
    public int b;
    public int c;

    public p(int first, int second, int third) {
        this.a = first;
        this.b = second;
        this.c = third;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IntTripleCreator.writeToParcel(this, dest, flags);
    }
}
