package com.google.android.gms.games;

import android.os.Parcel;
import android.os.Parcelable;
import unnamed.PlayerLevelInfoCreator;

/**
 * Stand-in for the play-services client class com.google.android.gms.games.PlayerLevelInfo: only
 * the members the unnamed/ files call. Its fields are those that unnamed.PlayerLevelInfoCreator
 * reads and writes.
 */
public class PlayerLevelInfo implements Parcelable {
    public static final Parcelable.Creator<PlayerLevelInfo> CREATOR =
            (Parcelable.Creator) new PlayerLevelInfoCreator();

    int field1000;
    long field1;
    long field2;
    PlayerLevel field3;
    PlayerLevel field4;

    /**
     * This stub takes null levels and any totals without a check, whereas the play-services class
     * rejects null current and next levels.
     */
    public PlayerLevelInfo(int field1000, long field1, long field2, PlayerLevel field3,
            PlayerLevel field4) {
        this.field1000 = field1000;
        this.field1 = field1;
        this.field2 = field2;
        this.field3 = field3;
        this.field4 = field4;
    }

    public long b() {
        return field1;
    }

    public int a() {
        return field1000;
    }

    public long c() {
        return field2;
    }

    public PlayerLevel d() {
        return field3;
    }

    public PlayerLevel e() {
        return field4;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PlayerLevelInfoCreator.writeToParcel(this, dest, flags);
    }
}
