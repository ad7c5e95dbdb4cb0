/*
 * A result that gives a SnapshotMetadata. commitAndCloseSnapshot returns it.
 */
package unnamed;

import com.google.android.gms.games.snapshot.SnapshotMetadata;

public interface SnapshotMetadataResult2 extends Result {
    SnapshotMetadata getSnapshotMetadata();
}
