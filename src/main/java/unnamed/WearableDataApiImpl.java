/*
 * Each method passes apiClient.execute an anonymous ResultCallback whose runOperation calls an
 * overload of a on the aw service, with the callback itself as the first argument. addListener
 * goes through the private requestWithFilters helper with null filters. getData returns an
 * int-bearing result, and its error result uses -1 as the code.
 */
package unnamed;

import android.content.IntentFilter;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.internal.aw;

public final class WearableDataApiImpl implements WearableDataApi {
  
  /**
   * The listener-and-filters overload of a is chosen by the three-argument call below.
   */
  private PendingResult<Status> requestWithFilters(ApiClient apiClient, DataListener listener, final IntentFilter[] filters) {
    return apiClient.execute(
        new ResultCallback() {
          
          @Override
          public Status createErrorResult(Status status) {
            // A fresh Status with code 13 is used, not the status passed in.
            return new Status(13);
          }
          
          @Override
          protected void runOperation(aw service) {
            service.a(this, listener, filters);
          }
        }
    );
  }
  
  @Override
  public PendingResult<Status> addListener(ApiClient apiClient, DataListener listener) {
    // Null filters are passed to the service unchanged.
    return requestWithFilters(apiClient, listener, null);
  }
  
  @Override
  public PendingResult<StatusIntResult> getData(ApiClient apiClient, final String path, final String host, final byte[] payload) {
    return apiClient.execute(
        new ResultCallback() {
          
          @Override
          protected StatusIntResult createErrorResult(Status status) {
            // -1 is the code reported whenever the error result is built.
            return new StatusIntResultImpl(status, -1);
          }
          
          @Override
          protected void runOperation(aw service) {
            service.a(this, path, host, payload);
          }
        }
    );
  }
  
  @Override
  public PendingResult<Status> removeListener(ApiClient apiClient, DataListener listener) {
    return apiClient.execute(
        new ResultCallback() {
          
          @Override
          public Status createErrorResult(Status status) {
            return new Status(13);
          }
          
          @Override
          protected void runOperation(aw service) {
            // The two-argument call selects a different overload of a than addListener's
            // three-argument one.
            service.a(this, listener);
          }
        }
    );
  }
}
