/*
 * Base class for status-only calls. createFailedResult wraps a given status in a ReleasableHolder
 * whose getStatus returns it.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

abstract class StatusCallback extends ResultCallbacks
{
  public ReleasableHolder toStatusResult(final Status paramStatus)
  {
    return new ReleasableHolder()
    {
      @Override
      public Status getStatus()
      {
        return paramStatus;
      }
    };
  }

  @Override
  public Result createFailedResult(Status paramStatus)
  {
    return toStatusResult(paramStatus);
  }
}
