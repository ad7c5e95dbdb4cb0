package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;
import unnamed.DataItemParcelCreator;

/**
 * Stand-in for the play-services client class com.google.android.gms.wearable.internal.ah: only
 * the members the unnamed/ files call. Its fields are those that unnamed.DataItemParcelCreator
 * reads and writes.
 */
public class ah implements Parcelable {
    public static final Parcelable.Creator<ah> CREATOR =
            (Parcelable.Creator) new DataItemParcelCreator();

    public int a;
    int int0;
    String str1;
    byte[] data;
    String str0;

    public ah(int int1, int int0, String str1, byte[] data, String str0) {
        this.a = int1;
        this.int0 = int0;
        this.str1 = str1;
        this.data = data;
        this.str0 = str0;
    }

    public int a() {
        return int0;
    }

    public String b() {
        return str1;
    }

    public byte[] c() {
        return data;
    }

    public String d() {
        return str0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        DataItemParcelCreator.writeToParcel(this, dest, flags);
    }
}
