/*
 * A releasable result that gives a buffer of snapshot metadata.
 */
package unnamed;

public interface OpenSnapshotResult extends ReleasableResult, Result {
    SnapshotMetadataBuffer getSnapshotData();
}
