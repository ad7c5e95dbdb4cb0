package com.google.android.gms.games.quest;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.games.GameEntity;
import java.util.ArrayList;
import java.util.List;
import unnamed.QuestEntityCreator;

/**
 * Stand-in for the play-services client class com.google.android.gms.games.quest.QuestEntity: only
 * the members the unnamed/ files call. Its fields are those that unnamed.QuestEntityCreator reads
 * and writes.
 */
public class QuestEntity implements Quest, Parcelable {
    public static final Parcelable.Creator<QuestEntity> CREATOR =
            (Parcelable.Creator) new QuestEntityCreator();

    int versionCode;
    GameEntity game;
    String questId;
    long acceptedTimestamp;
    Uri bannerImageUri;
    String bannerImageUrl;
    String description;
    long endTimestamp;
    long lastUpdatedTimestamp;
    Uri iconImageUri;
    String iconImageUrl;
    String name;
    long notifyTimestamp;
    long startTimestamp;
    int state;
    int type;
    ArrayList milestones;

    public QuestEntity(int versionCode, GameEntity game, String questId, long acceptedTimestamp,
            Uri bannerImageUri, String bannerImageUrl, String description, long endTimestamp,
            long lastUpdatedTimestamp, Uri iconImageUri, String iconImageUrl, String name,
            long notifyTimestamp, long startTimestamp, int state, int type, ArrayList milestones) {
        this.versionCode = versionCode;
        this.game = game;
        this.questId = questId;
        this.acceptedTimestamp = acceptedTimestamp;
        this.bannerImageUri = bannerImageUri;
        this.bannerImageUrl = bannerImageUrl;
        this.description = description;
        this.endTimestamp = endTimestamp;
        this.lastUpdatedTimestamp = lastUpdatedTimestamp;
        this.iconImageUri = iconImageUri;
        this.iconImageUrl = iconImageUrl;
        this.name = name;
        this.notifyTimestamp = notifyTimestamp;
        this.startTimestamp = startTimestamp;
        this.state = state;
        this.type = type;
        this.milestones = milestones;
    }

    /**
     * This stub copies only the quest's milestone list and leaves every other field zero or null,
     * including the version code, unlike the play-services class, which copies all of the quest's
     * fields.
     */
    public QuestEntity(Quest quest) {
        this(0, null, null, 0, null, null, null, 0, 0, null, null, null, 0, 0, 0, 0,
                new ArrayList(quest.k()));
    }

    public GameEntity l() {
        return game;
    }

    public String a() {
        return questId;
    }

    public long o() {
        return acceptedTimestamp;
    }

    public Uri d() {
        return bannerImageUri;
    }

    public String e() {
        return bannerImageUrl;
    }

    public String c() {
        return description;
    }

    public long p() {
        return endTimestamp;
    }

    public long q() {
        return lastUpdatedTimestamp;
    }

    public Uri f() {
        return iconImageUri;
    }

    public String g() {
        return iconImageUrl;
    }

    public String b() {
        return name;
    }

    public long r() {
        return notifyTimestamp;
    }

    public long s() {
        return startTimestamp;
    }

    public int m() {
        return state;
    }

    @Override
    public List<Milestone> k() {
        return milestones;
    }

    public int n() {
        return type;
    }

    public int u() {
        return versionCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        QuestEntityCreator.writeToParcel(this, dest, flags);
    }
}
