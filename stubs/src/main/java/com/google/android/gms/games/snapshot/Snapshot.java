package com.google.android.gms.games.snapshot;

import com.google.android.gms.drive.Contents;

/**
 * Stand-in for the play-services client class com.google.android.gms.games.snapshot.Snapshot: only
 * the members the unnamed/ files call. a() is its metadata, c() its contents.
 */
public interface Snapshot {
    SnapshotMetadata a();

    Contents c();
}
