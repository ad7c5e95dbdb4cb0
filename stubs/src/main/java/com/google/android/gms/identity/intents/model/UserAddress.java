package com.google.android.gms.identity.intents.model;

import android.os.Parcel;
import android.os.Parcelable;
import unnamed.UserAddressCreator;

/**
 * Stand-in for the play-services client class
 * com.google.android.gms.identity.intents.model.UserAddress: only the members the unnamed/ files
 * call. Its fields are those that unnamed.UserAddressCreator reads and writes.
 */
public class UserAddress implements Parcelable {
    public static final Parcelable.Creator<UserAddress> CREATOR =
            (Parcelable.Creator) new UserAddressCreator();

    int version;
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;
    public String i;
    public String j;
    public String k;
    public String l;
    public boolean m;
    public String n;
    public String o;

    public UserAddress(int version, String field2, String field3, String field4, String field5,
            String field6, String field7, String field8, String field9, String field10,
            String field11, String field12, String field13, boolean field14, String field15,
            String field16) {
        this.version = version;
        this.a = field2;
        this.b = field3;
        this.c = field4;
        this.d = field5;
        this.e = field6;
        this.f = field7;
        this.g = field8;
        this.h = field9;
        this.i = field10;
        this.j = field11;
        this.k = field12;
        this.l = field13;
        this.m = field14;
        this.n = field15;
        this.o = field16;
    }

    public int a() {
        return version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        UserAddressCreator.writeUserAddress(this, dest, flags);
    }
}
