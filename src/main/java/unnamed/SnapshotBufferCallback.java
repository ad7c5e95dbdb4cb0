/*
 * Base class for calls that produce an OpenSnapshotResult. createFailedResult wraps a given status
 * in a stub result whose getStatus returns it unchanged.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

abstract class SnapshotBufferCallback extends ResultCallbacks
{
  public OpenSnapshotResult toSnapshotBufferResult(final Status paramStatus)
  {
    return new OpenSnapshotResult()
    {
      @Override
      public Status getStatus()
      {
        return paramStatus;
      }

      @Override
      public SnapshotMetadataBuffer getSnapshotData()
      {
        // Builds a new, separate buffer on every call from DataHolder.b with a fixed argument. The
        // captured status is not used here.
        return new SnapshotMetadataBuffer(DataHolder.b(14));
      }

      @Override
      public void release()
      {
      }
    };
  }

  @Override
  public Result createFailedResult(Status paramStatus)
  {
    return toSnapshotBufferResult(paramStatus);
  }
}
