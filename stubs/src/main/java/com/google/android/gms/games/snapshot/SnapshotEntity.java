package com.google.android.gms.games.snapshot;

import android.os.Parcel;
import android.os.Parcelable;
import unnamed.SnapshotEntityCreator;

/**
 * Stand-in for the play-services client class
 * com.google.android.gms.games.snapshot.SnapshotEntity: only the members the unnamed/ files call.
 * Its fields are those that unnamed.SnapshotEntityCreator reads and writes.
 */
public class SnapshotEntity implements Parcelable {
    public static final Parcelable.Creator<SnapshotEntity> CREATOR =
            (Parcelable.Creator) new SnapshotEntityCreator();

    int versionCode;
    SnapshotMetadataEntity snapshotMetadataEntity;
    SnapshotContents snapshotContents;

    public SnapshotEntity(int versionCode, SnapshotMetadataEntity snapshotMetadataEntity,
            SnapshotContents snapshotContents) {
        this.versionCode = versionCode;
        this.snapshotMetadataEntity = snapshotMetadataEntity;
        this.snapshotContents = snapshotContents;
    }

    public SnapshotMetadataEntity a() {
        return snapshotMetadataEntity;
    }

    public int e() {
        return versionCode;
    }

    public SnapshotContents c() {
        return snapshotContents;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        SnapshotEntityCreator.writeToParcel(this, dest, flags);
    }
}
