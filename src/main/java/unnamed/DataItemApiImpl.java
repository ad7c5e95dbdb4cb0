/*
 * Each method wraps one call on the aw service in an anonymous ResultCallback and passes it to
 * apiClient.execute, returning the PendingResult that execute produces. runOperation hands the
 * callback itself (this) to the aw method. createErrorResult builds the method's result type from
 * a Status. The two Status-returning operations build a fresh Status with code 13 in that case.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.internal.aw;

public final class DataItemApiImpl implements DataItemApi {
  
  @Override
  public PendingResult<DataItemResult> getDataItem(ApiClient apiClient) {
    return apiClient.execute(
        new ResultCallback() {
          
          @Override
          protected DataItemResult createErrorResult(Status status) {
            // The error result pairs the given status with a null item, so callers must check the
            // status before using getItem.
            return new SingleDataItemResult(status, null);
          }
          
          @Override
          protected void runOperation(aw service) {
            service.b(this);
          }
        }
    );
  }
  
  @Override
  public PendingResult<Status> putDataItem(ApiClient apiClient, ListenerHolder listener) {
    return apiClient.execute(
        new ResultCallback() {
          
          @Override
          public Status createErrorResult(Status status) {
            // A new Status with code 13 is returned regardless of the status that was passed in.
            return new Status(13);
          }
          
          @Override
          protected void runOperation(aw service) {
            // listener is captured by the anonymous class, so it must remain effectively final.
            service.a(this, listener);
          }
        }
    );
  }
  
  @Override
  public PendingResult<DataItemsResult> getDataItems(ApiClient apiClient) {
    return apiClient.execute(
        new ResultCallback() {
          
          @Override
          protected DataItemsResult createErrorResult(Status status) {
            // The error result carries a null item list, not an empty one.
            return new DataItemsResultImpl(status, null);
          }
          
          @Override
          protected void runOperation(aw service) {
            service.c(this);
          }
        }
    );
  }
  
  @Override
  public PendingResult<Status> deleteDataItems(ApiClient apiClient, ListenerHolder listener) {
    return apiClient.execute(
        new ResultCallback() {
          
          @Override
          public Status createErrorResult(Status status) {
            return new Status(13);
          }
          
          @Override
          protected void runOperation(aw service) {
            // Delete uses b(this, listener) while put uses a(this, listener). Swapping the names
            // changes which service call runs.
            service.b(this, listener);
          }
        }
    );
  }
}
