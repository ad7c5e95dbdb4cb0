package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;
import unnamed.IntNestedCreator;

/**
 * Stand-in for the play-services client class com.google.android.gms.wearable.internal.x: only the
 * members the unnamed/ files call. Its fields are those that unnamed.IntNestedCreator reads and
 * writes.
 */
public class x implements Parcelable {
    public static final Parcelable.Creator<x> CREATOR = (Parcelable.Creator) new IntNestedCreator();

    public int a;
    public int b;
    public m c;

    public x(int first, int second, m nested) {
        this.a = first;
        this.b = second;
        this.c = nested;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IntNestedCreator.writeToParcel(this, dest, flags);
    }
}
