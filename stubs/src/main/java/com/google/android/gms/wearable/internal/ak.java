package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;
import unnamed.StringPairCreator;

/**
 * Stand-in for the play-services client class com.google.android.gms.wearable.internal.ak: only
 * the members the unnamed/ files call. Its fields are those that unnamed.StringPairCreator reads
 * and writes.
 */
public class ak implements Parcelable {
    public static final Parcelable.Creator<ak> CREATOR =
            (Parcelable.Creator) new StringPairCreator();

    public int a;
    String str1;
    String str0;

    public ak(int int0, String str1, String str0) {
        this.a = int0;
        this.str1 = str1;
        this.str0 = str0;
    }

    public String a() {
        return str1;
    }

    public String b() {
        return str0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        StringPairCreator.writeToParcel(this, dest, flags);
    }
}
