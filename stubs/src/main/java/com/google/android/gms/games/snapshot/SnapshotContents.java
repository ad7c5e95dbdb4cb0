package com.google.android.gms.games.snapshot;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.drive.Contents;
import unnamed.SnapshotContentsCreator;

/**
 * Stand-in for the play-services client class
 * com.google.android.gms.games.snapshot.SnapshotContents: only the members the unnamed/ files
 * call. Its fields are those that unnamed.SnapshotContentsCreator reads and writes.
 */
public class SnapshotContents implements Parcelable {
    public static final Parcelable.Creator<SnapshotContents> CREATOR =
            (Parcelable.Creator) new SnapshotContentsCreator();

    int versionCode;
    Contents contents;

    public SnapshotContents(int versionCode, Contents contents) {
        this.versionCode = versionCode;
        this.contents = contents;
    }

    public SnapshotContents(Contents contents) {
        this(1, contents);
    }

    public Contents c() {
        return contents;
    }

    public int a() {
        return versionCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        SnapshotContentsCreator.writeToParcel(this, dest, flags);
    }
}
