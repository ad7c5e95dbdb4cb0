package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import unnamed.IntParcelableListCreator;

/**
 * Stand-in for the play-services client class com.google.android.gms.wearable.internal.v: only the
 * members the unnamed/ files call. Its fields are those that unnamed.IntParcelableListCreator
 * reads and writes.
 */
public class v implements Parcelable {
    public static final Parcelable.Creator<v> CREATOR =
            (Parcelable.Creator) new IntParcelableListCreator();

    public int a;
    public int b;
    public ArrayList<ak> c;

    public v(int first, int second, ArrayList<ak> items) {
        this.a = first;
        this.b = second;
        this.c = items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IntParcelableListCreator.writeToParcel(this, dest, flags);
    }
}
