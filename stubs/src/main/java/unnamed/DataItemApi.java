package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for the play-services client library's wearable data item API that DataItemApiImpl
 * implements: only the members the unnamed/ files call.
 */
public interface DataItemApi {
    PendingResult<DataItemResult> getDataItem(ApiClient apiClient);

    PendingResult<Status> putDataItem(ApiClient apiClient, ListenerHolder listener);

    PendingResult<DataItemsResult> getDataItems(ApiClient apiClient);

    PendingResult<Status> deleteDataItems(ApiClient apiClient, ListenerHolder listener);
}
