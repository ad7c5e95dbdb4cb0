package com.google.android.gms.games.snapshot;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import unnamed.SnapshotMetadataChangeCreator;

/**
 * Stand-in for the play-services client class
 * com.google.android.gms.games.snapshot.SnapshotMetadataChange: only the members the unnamed/
 * files call. Its fields are those that unnamed.SnapshotMetadataChangeCreator reads and writes.
 */
public class SnapshotMetadataChange implements Parcelable {
    public static final Parcelable.Creator<SnapshotMetadataChange> CREATOR =
            (Parcelable.Creator) new SnapshotMetadataChangeCreator();

    int versionCode;
    String description;
    Long progressValue;
    com.google.android.gms.common.data.a coverImage;
    Uri uri;

    public SnapshotMetadataChange(int versionCode, String description, Long progressValue,
            com.google.android.gms.common.data.a coverImage, Uri uri) {
        this.versionCode = versionCode;
        this.description = description;
        this.progressValue = progressValue;
        this.coverImage = coverImage;
        this.uri = uri;
    }

    public SnapshotMetadataChange(String description, Long progressValue,
            com.google.android.gms.common.data.a coverImage, Uri uri) {
        this(1, description, progressValue, coverImage, uri);
    }

    public String b() {
        return description;
    }

    public int a() {
        return versionCode;
    }

    public Long c() {
        return progressValue;
    }

    public Uri f() {
        return uri;
    }

    public com.google.android.gms.common.data.a d() {
        return coverImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        SnapshotMetadataChangeCreator.writeToParcel(this, dest, flags);
    }
}
