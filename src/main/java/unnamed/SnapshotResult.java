/*
 * A result that gives the snapshot, a conflict ID and a conflicting snapshot, and its contents
 * through either the deprecated Contents or SnapshotContents.
 */
package unnamed;

import com.google.android.gms.drive.Contents;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;

public interface SnapshotResult extends Result {
    Snapshot getSnapshot();

    String getConflictId();

    Snapshot getConflictingSnapshot();

    @Deprecated Contents getContents();

    SnapshotContents getSnapshotContents();
}
