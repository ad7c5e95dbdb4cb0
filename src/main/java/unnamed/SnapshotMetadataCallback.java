/*
 * Base class for calls that produce a SnapshotMetadataResult2. createFailedResult wraps the given
 * status in a result whose metadata is null.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.snapshot.SnapshotMetadata;

abstract class SnapshotMetadataCallback extends ResultCallbacks
{
  public SnapshotMetadataResult2 toSnapshotMetadataResult(final Status paramStatus)
  {
    return new SnapshotMetadataResult2()
    {
      @Override
      public Status getStatus()
      {
        return paramStatus;
      }

      @Override
      public SnapshotMetadata getSnapshotMetadata()
      {
        // Callers must check getStatus before reading the metadata, since here it is null.
        return null;
      }
    };
  }

  @Override
  public Result createFailedResult(Status paramStatus)
  {
    return toSnapshotMetadataResult(paramStatus);
  }
}
