/*
 * A result from deleting a snapshot that returns the snapshot's ID.
 */
package unnamed;

public interface DeleteSnapshotResult extends Result {
    String getSnapshotId();
}
