package com.google.android.gms.wallet;

import android.os.Parcel;
import android.os.Parcelable;
import unnamed.InstrumentInfoCreator;

/**
 * Stand-in for the play-services client class com.google.android.gms.wallet.InstrumentInfo: only
 * the members the unnamed/ files call. Its fields are those that unnamed.InstrumentInfoCreator
 * reads and writes.
 */
public class InstrumentInfo implements Parcelable {
    public static final Parcelable.Creator<InstrumentInfo> CREATOR =
            (Parcelable.Creator) new InstrumentInfoCreator();

    int versionCode;
    String field2;
    String field3;

    public InstrumentInfo(int versionCode, String field2, String field3) {
        this.versionCode = versionCode;
        this.field2 = field2;
        this.field3 = field3;
    }

    public int a() {
        return versionCode;
    }

    public String b() {
        return field2;
    }

    public String c() {
        return field3;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        InstrumentInfoCreator.writeToParcel(this, dest, flags);
    }
}
