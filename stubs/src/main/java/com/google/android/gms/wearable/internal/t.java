package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.wearable.c;
import unnamed.IntParcelableArrayCreator;

/**
 * Stand-in for the play-services client class com.google.android.gms.wearable.internal.t: only the
 * members the unnamed/ files call. Its fields are those that unnamed.IntParcelableArrayCreator
 * reads and writes.
 */
public class t implements Parcelable {
    public static final Parcelable.Creator<t> CREATOR =
            (Parcelable.Creator) new IntParcelableArrayCreator();

    public int a;
    public int b;
    public c[] c;

    public t(int first, int second, c[] items) {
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
        IntParcelableArrayCreator.writeToParcel(this, dest, flags);
    }
}
