package com.google.android.gms.games.achievement;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.games.PlayerEntity;
import unnamed.AchievementEntityCreator;

/**
 * Stand-in for the play-services client class
 * com.google.android.gms.games.achievement.AchievementEntity: only the members the unnamed/ files
 * call. Its fields are those that unnamed.AchievementEntityCreator reads and writes.
 */
public class AchievementEntity implements Parcelable {
    public static final Parcelable.Creator<AchievementEntity> CREATOR =
            (Parcelable.Creator) new AchievementEntityCreator();

    int field1000;
    String field1;
    int field2;
    String field3;
    String field4;
    Uri field5;
    String field6;
    Uri field7;
    String field8;
    int field9;
    String field10;
    PlayerEntity field11;
    int field12;
    int field13;
    String field14;
    long field15;
    long field16;

    public AchievementEntity(int field1000, String field1, int field2, String field3, String field4,
            Uri field5, String field6, Uri field7, String field8, int field9, String field10,
            PlayerEntity field11, int field12, int field13, String field14, long field15,
            long field16) {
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
        this.field10 = field10;
        this.field11 = field11;
        this.field12 = field12;
        this.field13 = field13;
        this.field14 = field14;
        this.field15 = field15;
        this.field16 = field16;
    }

    public String a() {
        return field1;
    }

    public int b() {
        return field2;
    }

    public String c() {
        return field3;
    }

    public String d() {
        return field4;
    }

    public Uri e() {
        return field5;
    }

    public String f() {
        return field6;
    }

    public Uri g() {
        return field7;
    }

    public String j() {
        return field8;
    }

    public int k() {
        return field9;
    }

    public String l() {
        return field10;
    }

    public PlayerEntity m() {
        return field11;
    }

    public int n() {
        return field12;
    }

    public int o() {
        return field13;
    }

    public String p() {
        return field14;
    }

    public long q() {
        return field15;
    }

    public long r() {
        return field16;
    }

    public int s() {
        return field1000;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        AchievementEntityCreator.writeToParcel(this, dest, flags);
    }
}
