package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.wearable.c;
import unnamed.IntParcelableCreator;

/**
 * Stand-in for the play-services client class com.google.android.gms.wearable.internal.r: only the
 * members the unnamed/ files call. Its fields are those that unnamed.IntParcelableCreator reads
 * and writes.
 */
public class r implements Parcelable {
    public static final Parcelable.Creator<r> CREATOR =
            (Parcelable.Creator) new IntParcelableCreator();

    public int a;
    public int b;
    public c c;

    public r(int first, int second, c item) {
        this.a = first;
        this.b = second;
        this.c = item;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IntParcelableCreator.writeToParcel(this, dest, flags);
    }
}
