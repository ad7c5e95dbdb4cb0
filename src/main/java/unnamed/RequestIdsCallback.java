/*
 * Base class for calls that produce a RequestCountResult. createFailedResult turns a given status
 * into a placeholder result that carries only that status, with no request data behind it.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

import java.util.Set;

abstract class RequestIdsCallback extends ResultCallbacks
{
  public RequestCountResult toRequestIdsResult(final Status paramStatus)
  {
    return new RequestCountResult()
    {
      @Override
      public int getResultCode(String paramAnonymousString)
      {
        // The placeholder knows no request IDs, so every lookup throws, even for an ID the caller
        // passed in.
        throw new IllegalArgumentException("Unknown request ID " + paramAnonymousString);
      }

      @Override
      public Status getStatus()
      {
        return paramStatus;
      }

      @Override
      public Set<String> getRequestIds()
      {
        return null;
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
    return toRequestIdsResult(paramStatus);
  }
}
