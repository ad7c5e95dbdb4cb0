package com.google.android.gms.wallet;

import android.os.Parcel;
import android.os.Parcelable;
import unnamed.LineItemCreator;

/**
 * Stand-in for the play-services client class com.google.android.gms.wallet.LineItem: only the
 * members the unnamed/ files call. Its fields are those that unnamed.LineItemCreator reads and
 * writes.
 */
public class LineItem implements Parcelable {
    public static final Parcelable.Creator<LineItem> CREATOR =
            (Parcelable.Creator) new LineItemCreator();

    int versionCode;
    public String a;
    public String b;
    public String c;
    public String d;
    public int e;
    public String f;

    public LineItem(int versionCode, String field2, String field3, String field4, String field5,
            int field6, String field7) {
        this.versionCode = versionCode;
        this.a = field2;
        this.b = field3;
        this.c = field4;
        this.d = field5;
        this.e = field6;
        this.f = field7;
    }

    public int b() {
        return versionCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        LineItemCreator.writeToParcel(this, dest, flags);
    }
}
