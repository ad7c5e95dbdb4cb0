package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * Holds one Status and one DataItemRef in final fields. The item is null when
 * DataItemApiImpl.getDataItem builds its error result.
 */
public class SingleDataItemResult
    implements DataItemResult {
  
  private final Status status;
  private final DataItemRef item;
  
  public SingleDataItemResult(Status status, DataItemRef item) {
    this.status = status;
    this.item = item;
  }
  
  @Override
  public Status getStatus() {
    return status;
  }
  
  @Override
  public DataItemRef getItem() {
    return item;
  }
}
