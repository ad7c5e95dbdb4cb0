package com.google.android.gms.games.internal;

import android.os.Parcel;
import android.os.Parcelable;
import unnamed.ConnectionInfoCreator;

/**
 * Stand-in for the play-services client class
 * com.google.android.gms.games.internal.ConnectionInfo: only the members the unnamed/ files call.
 * Its fields are those that unnamed.ConnectionInfoCreator reads and writes.
 */
public class ConnectionInfo implements Parcelable {
    public static final Parcelable.Creator<ConnectionInfo> CREATOR =
            (Parcelable.Creator) new ConnectionInfoCreator();

    int field1000;
    String field1;
    int field2;

    public ConnectionInfo(int field1000, String field1, int field2) {
        this.field1000 = field1000;
        this.field1 = field1;
        this.field2 = field2;
    }

    public String b() {
        return field1;
    }

    public int a() {
        return field1000;
    }

    public int c() {
        return field2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ConnectionInfoCreator.writeToParcel(this, dest, flags);
    }
}
