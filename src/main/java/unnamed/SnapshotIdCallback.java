/*
 * Base class for snapshot-deletion calls. createFailedResult returns a DeleteSnapshotResult that
 * carries the given status and a null snapshot ID, so callers must check the status before using
 * the ID.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

abstract class SnapshotIdCallback extends ResultCallbacks
{
  public DeleteSnapshotResult toSnapshotIdResult(final Status paramStatus)
  {
    return new DeleteSnapshotResult()
    {
      @Override
      public Status getStatus()
      {
        return paramStatus;
      }

      @Override
      public String getSnapshotId()
      {
        return null;
      }
    };
  }

  @Override
  public Result createFailedResult(Status paramStatus)
  {
    return toSnapshotIdResult(paramStatus);
  }
}
