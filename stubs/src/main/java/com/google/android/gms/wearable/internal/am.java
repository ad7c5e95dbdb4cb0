package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;
import unnamed.TimestampedEntryCreator;

/**
 * Stand-in for the play-services client class com.google.android.gms.wearable.internal.am: only
 * the members the unnamed/ files call. Its fields are those that unnamed.TimestampedEntryCreator
 * reads and writes.
 */
public class am implements Parcelable {
    public static final Parcelable.Creator<am> CREATOR =
            (Parcelable.Creator) new TimestampedEntryCreator();

    public int a;
    public String b;
    public String c;
    public long d;

    public am(int int0, String str0, String str1, long long0) {
        this.a = int0;
        this.b = str0;
        this.c = str1;
        this.d = long0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        TimestampedEntryCreator.writeToParcel(this, dest, flags);
    }
}
