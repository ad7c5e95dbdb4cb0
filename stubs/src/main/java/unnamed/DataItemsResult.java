package unnamed;

import java.util.List;

/**
 * Stand-in for the play-services client library's wearable data items result: only the members the
 * unnamed/ files call.
 */
public interface DataItemsResult extends Result {
    List<DataItemRef> getItems();
}
