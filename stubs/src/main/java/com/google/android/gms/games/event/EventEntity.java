package com.google.android.gms.games.event;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.games.PlayerEntity;
import unnamed.EventEntityCreator;

/**
 * Stand-in for the play-services client class com.google.android.gms.games.event.EventEntity: only
 * the members the unnamed/ files call. Its fields are those that unnamed.EventEntityCreator reads
 * and writes.
 */
public class EventEntity implements Parcelable {
    public static final Parcelable.Creator<EventEntity> CREATOR =
            (Parcelable.Creator) new EventEntityCreator();

    int field1000;
    String field1;
    String field2;
    String field3;
    Uri field4;
    String field5;
    PlayerEntity field6;
    long field7;
    String field8;
    boolean field9;

    public EventEntity(int field1000, String field1, String field2, String field3, Uri field4,
            String field5, PlayerEntity field6, long field7, String field8, boolean field9) {
        this.field1000 = field1000;
        this.field1 = field1;
        this.field2 = field2;
        this.field3 = field3;
        this.field4 = field4;
        this.field5 = field5;
        this.field6 = field6;
        this.field7 = field7;
        this.field8 = field8;
        this.field9 = field9;
    }

    public String a() {
        return field1;
    }

    public int l() {
        return field1000;
    }

    public String b() {
        return field2;
    }

    public String c() {
        return field3;
    }

    public Uri d() {
        return field4;
    }

    public String e() {
        return field5;
    }

    public PlayerEntity f() {
        return field6;
    }

    public long g() {
        return field7;
    }

    public String j() {
        return field8;
    }

    public boolean k() {
        return field9;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        EventEntityCreator.writeToParcel(this, dest, flags);
    }
}
