/*
 * Base class for calls that produce a SnapshotResult. createFailedResult turns a given status into
 * a result that reports that status and nothing else.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.Contents;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;

abstract class SnapshotResultCallback extends ResultCallbacks
{
  public SnapshotResult toSnapshotResult(final Status paramStatus)
  {
    return new SnapshotResult()
    {
      @Override
      public Status getStatus()
      {
        return paramStatus;
      }

      @Override
      public Snapshot getSnapshot()
      {
        // Every accessor except getStatus returns null here: the snapshot, the conflict ID, the
        // conflicting snapshot, and both contents getters. Code reading a result should test the
        // status first, or expect nulls.
        return null;
      }

      @Override
      public String getConflictId()
      {
        return null;
      }

      @Override
      public Snapshot getConflictingSnapshot()
      {
        return null;
      }

      @Override
      public Contents getContents()
      {
        return null;
      }

      @Override
      public SnapshotContents getSnapshotContents()
      {
        return null;
      }
    };
  }

  @Override
  public Result createFailedResult(Status paramStatus)
  {
    return toSnapshotResult(paramStatus);
  }
}
