package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * Pairs a Status with an int code in final fields. WearableDataApiImpl.getData's error path uses
 * -1 as that code.
 */
public class StatusIntResultImpl
    implements StatusIntResult {
  
  private final Status status;
  private final int statusCode;
  
  public StatusIntResultImpl(Status status, int statusCode) {
    this.status = status;
    this.statusCode = statusCode;
  }
  
  @Override
  public Status getStatus() {
    return status;
  }
  
  @Override
  public int getStatusCode() {
    return statusCode;
  }
}
