package com.google.android.gms.wearable;

import android.os.Parcel;
import android.os.Parcelable;
import unnamed.CapabilityInfoCreator;

/**
 * Stand-in for the play-services client class com.google.android.gms.wearable.c: only the members
 * the unnamed/ files call. Its fields are those that unnamed.CapabilityInfoCreator reads and
 * writes.
 */
public class c implements Parcelable {
    public static final Parcelable.Creator<c> CREATOR =
            (Parcelable.Creator) new CapabilityInfoCreator();

    public int a;
    String str2;
    String str1;
    int int1;
    int int2;
    boolean bool2;
    boolean bool1;
    String str0;

    public c(int int0, String str2, String str1, int int1, int int2, boolean bool2, boolean bool1,
            String str0) {
        this.a = int0;
        this.str2 = str2;
        this.str1 = str1;
        this.int1 = int1;
        this.int2 = int2;
        this.bool2 = bool2;
        this.bool1 = bool1;
        this.str0 = str0;
    }

    public String a() {
        return str2;
    }

    public String b() {
        return str1;
    }

    public int c() {
        return int1;
    }

    public int d() {
        return int2;
    }

    public boolean g() {
        return bool2;
    }

    public boolean e() {
        return bool1;
    }

    public String f() {
        return str0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        CapabilityInfoCreator.writeToParcel(this, dest, flags);
    }
}
