/*
 * Base class for calls that produce a GameRequestBufferResult. createFailedResult wraps a given
 * status in a stub result whose getStatus returns that same status.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

abstract class RequestListCallback extends ResultCallbacks
{
  public GameRequestBufferResult toRequestListResult(final Status paramStatus)
  {
    return new GameRequestBufferResult()
    {
      @Override
      public GameRequestBuffer getRequests(int paramInt)
      {
        // Builds a new buffer on every call, from a DataHolder derived from the captured status.
        // The int argument is ignored.
        return new GameRequestBuffer(DataHolder.b(paramStatus.i()));
      }

      @Override
      public Status getStatus()
      {
        return paramStatus;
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
    return toRequestListResult(paramStatus);
  }
}
