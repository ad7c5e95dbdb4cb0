package com.google.android.gms.games.snapshot;

import android.net.Uri;
import com.google.android.gms.common.data.DataHolder;
import unnamed.DataHolderRef;

/**
 * Stand-in for the play-services client class
 * com.google.android.gms.games.snapshot.SnapshotMetadataRef: only the members the unnamed/ files
 * call. It is a view of one row of a DataHolder.
 */
public final class SnapshotMetadataRef extends DataHolderRef implements SnapshotMetadata {
    public SnapshotMetadataRef(DataHolder dataHolder, int row) {
        super(dataHolder, row);
    }

    /**
     * Fixed values here; play services reads the row.
     */
    @Override
    public String c() {
        return null;
    }

    @Override
    public Uri d() {
        return null;
    }

    @Override
    public String g() {
        return null;
    }

    @Override
    public String k() {
        return null;
    }

    @Override
    public long m() {
        return -1;
    }
}
