/*
 * Base class for calls that produce a ReleasableResult. createFailedResult wraps a given status in
 * a result that returns that status.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

abstract class StatusOnlyCallback extends ResultCallbacks
{
  public ReleasableResult toReleasableResult(final Status paramStatus)
  {
    return new ReleasableResult()
    {
      @Override
      public Status getStatus()
      {
        return paramStatus;
      }

      // The result holds no data of its own, so release has nothing to free.
      @Override
      public void release()
      {
      }
    };
  }

  @Override
  public Result createFailedResult(Status paramStatus)
  {
    return toReleasableResult(paramStatus);
  }
}
