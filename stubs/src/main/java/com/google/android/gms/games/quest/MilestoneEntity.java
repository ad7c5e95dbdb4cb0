package com.google.android.gms.games.quest;

import android.os.Parcel;
import android.os.Parcelable;
import unnamed.MilestoneEntityCreator;

/**
 * Stand-in for the play-services client class com.google.android.gms.games.quest.MilestoneEntity:
 * only the members the unnamed/ files call. Its fields are those that
 * unnamed.MilestoneEntityCreator reads and writes.
 */
public class MilestoneEntity implements Milestone, Parcelable {
    public static final Parcelable.Creator<MilestoneEntity> CREATOR =
            (Parcelable.Creator) new MilestoneEntityCreator();

    int versionCode;
    String milestoneId;
    long currentProgress;
    long targetProgress;
    byte[] rewardData;
    int state;
    String eventId;

    public MilestoneEntity(int versionCode, String milestoneId, long currentProgress,
            long targetProgress, byte[] rewardData, int state, String eventId) {
        this.versionCode = versionCode;
        this.milestoneId = milestoneId;
        this.currentProgress = currentProgress;
        this.targetProgress = targetProgress;
        this.rewardData = rewardData;
        this.state = state;
        this.eventId = eventId;
    }

    @Override
    public String a() {
        return milestoneId;
    }

    public int g() {
        return versionCode;
    }

    public long b() {
        return currentProgress;
    }

    public long e() {
        return targetProgress;
    }

    public byte[] f() {
        return rewardData;
    }

    public int d() {
        return state;
    }

    public String c() {
        return eventId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MilestoneEntityCreator.writeToParcel(this, dest, flags);
    }
}
