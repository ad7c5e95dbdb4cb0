package com.google.android.gms.games.snapshot;

import android.net.Uri;

/**
 * Stand-in for the play-services client class
 * com.google.android.gms.games.snapshot.SnapshotMetadata: only the members the unnamed/ files
 * call. c() is the snapshot id, d() the cover image, g() the unique name, k() the description, m()
 * the progress value (-1 when unset).
 */
public interface SnapshotMetadata {
    String c();

    Uri d();

    String g();

    String k();

    long m();
}
