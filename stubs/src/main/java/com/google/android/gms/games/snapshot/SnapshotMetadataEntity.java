package com.google.android.gms.games.snapshot;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.games.GameEntity;
import com.google.android.gms.games.PlayerEntity;
import unnamed.SnapshotMetadataEntityCreator;

/**
 * Stand-in for the play-services client class
 * com.google.android.gms.games.snapshot.SnapshotMetadataEntity: only the members the unnamed/
 * files call. Its fields are those that unnamed.SnapshotMetadataEntityCreator reads and writes.
 */
public class SnapshotMetadataEntity implements SnapshotMetadata, Parcelable {
    public static final Parcelable.Creator<SnapshotMetadataEntity> CREATOR =
            (Parcelable.Creator) new SnapshotMetadataEntityCreator();

    int version;
    GameEntity game;
    PlayerEntity player;
    String title;
    Uri coverImageUri;
    String coverImageUrl;
    String coverImageDominantColor;
    String description;
    long playedTime;
    long lastModifiedTimestamp;
    float progressValue;
    String uniqueId;

    public SnapshotMetadataEntity(int version, GameEntity game, PlayerEntity player, String title,
            Uri coverImageUri, String coverImageUrl, String coverImageDominantColor,
            String description, long playedTime, long lastModifiedTimestamp, float progressValue,
            String uniqueId) {
        this.version = version;
        this.game = game;
        this.player = player;
        this.title = title;
        this.coverImageUri = coverImageUri;
        this.coverImageUrl = coverImageUrl;
        this.coverImageDominantColor = coverImageDominantColor;
        this.description = description;
        this.playedTime = playedTime;
        this.lastModifiedTimestamp = lastModifiedTimestamp;
        this.progressValue = progressValue;
        this.uniqueId = uniqueId;
    }

    /**
     * Copies only title, cover image URI, description, m() and g() from the given metadata and
     * leaves game, player, cover image URL, dominant colour, played time and progress value null
     * or 0, unlike the play-services class, whose copy constructor copies every field of its
     * source.
     */
    public SnapshotMetadataEntity(SnapshotMetadata metadata) {
        this(0, null, null, metadata.c(), metadata.d(), null, null, metadata.k(), 0, metadata.m(),
                0,
                metadata.g());
    }

    public GameEntity a() {
        return game;
    }

    public int n() {
        return version;
    }

    public PlayerEntity b() {
        return player;
    }

    @Override
    public String c() {
        return title;
    }

    @Override
    public Uri d() {
        return coverImageUri;
    }

    public String e() {
        return coverImageUrl;
    }

    public String j() {
        return coverImageDominantColor;
    }

    @Override
    public String k() {
        return description;
    }

    public long l() {
        return playedTime;
    }

    @Override
    public long m() {
        return lastModifiedTimestamp;
    }

    public float f() {
        return progressValue;
    }

    @Override
    public String g() {
        return uniqueId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        SnapshotMetadataEntityCreator.writeSnapshotMetadataEntity(this, dest, flags);
    }
}
