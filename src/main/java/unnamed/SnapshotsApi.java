/*
 * Declares the snapshot operations, each called with an ApiClient. The asynchronous operations
 * return a PendingResult typed by one of this package's result interfaces. These are the open,
 * commit, load and delete calls. getSelectSnapshotIntent, getSnapshotMetadata, discardSnapshot and
 * the two size getters return directly. The two action strings and INVALID_VALUE, which is -1, are
 * constants of the interface.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.drive.Contents;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;

public interface SnapshotsApi {
    String SNAPSHOT_METADATA_ACTION = "com.google.android.gms.games.SNAPSHOT_METADATA";
    String SNAPSHOT_NEW_ACTION = "com.google.android.gms.games.SNAPSHOT_NEW";
    int INVALID_VALUE = -1;

    Intent getSelectSnapshotIntent(ApiClient apiClient, String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots);

    /**
     * Reads the metadata from a Bundle the caller already holds, with no ApiClient.
     */
    SnapshotMetadata getSnapshotMetadata(Bundle bundle);

    PendingResult<SnapshotMetadataResult2> commitAndCloseSnapshot(ApiClient apiClient, Snapshot snapshot, SnapshotMetadataChange metadataChange);

    PendingResult<SnapshotResult> openSnapshotByMetadata(ApiClient apiClient, SnapshotMetadata snapshotMetadata);

    PendingResult<SnapshotResult> commitAndCloseSnapshotById(ApiClient apiClient, String snapshotId, Snapshot snapshot);

    /**
     * The same parameters as commitSnapshotWithSnapshotContents, but it takes the deprecated
     * Contents type.
     */
    @Deprecated PendingResult<SnapshotResult> commitSnapshotWithContents(ApiClient apiClient, String title, String snapshotId, SnapshotMetadataChange metadataChange, Contents contents);

    PendingResult<SnapshotResult> commitSnapshotWithSnapshotContents(ApiClient apiClient, String title, String snapshotId, SnapshotMetadataChange metadataChange, SnapshotContents snapshotContents);

    /**
     * createIfNotFound chooses what happens when no snapshot with this ID exists.
     */
    PendingResult<SnapshotResult> openSnapshotByName(ApiClient apiClient, String snapshotId, boolean createIfNotFound);

    PendingResult<OpenSnapshotResult> loadSnapshots(ApiClient apiClient, boolean skipCache);

    void discardSnapshot(ApiClient apiClient, Snapshot snapshot);

    int getMaxDataSize(ApiClient apiClient);

    int getMaxCoverImageSize(ApiClient apiClient);

    PendingResult<DeleteSnapshotResult> deleteSnapshot(ApiClient apiClient, SnapshotMetadata metadata);
}
