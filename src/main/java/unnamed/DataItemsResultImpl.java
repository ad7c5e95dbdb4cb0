/*
 * Holds a Status and a DataItemRef list in final fields and returns both without copying. The list
 * is null when DataItemApiImpl.getDataItems builds its error result.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

import java.util.List;

public class DataItemsResultImpl
    implements DataItemsResult {
  
  private final Status status;
  private final List<DataItemRef> items;
  
  public DataItemsResultImpl(Status status, List<DataItemRef> items) {
    this.status = status;
    this.items = items;
  }
  
  @Override
  public Status getStatus() {
    return status;
  }
  
  @Override
  public List<DataItemRef> getItems() {
    return items;
  }
}
